/*
 * Shows one subcategory's title, HTML description and icon, taken from the navigation arguments,
 * then moves on when the user proceeds. onCreateView inflates the binding, and onViewCreated fills
 * it from the request and then calls handleView and observeViewModel. The binding must therefore
 * exist before either of those runs.
 */
package com.daldavo.mobile.ui.report_problem.description

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daldavo.core.ui.setHtmlText
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.navigation.params.FromSubcategoryToAngryForm
import com.daldavo.mobile.GlideExtended
import com.daldavo.mobile.databinding.FragmentReportProblemDescriptionBinding

class ReportProblemDescriptionFragment : Fragment(), BaseFragment {

    private lateinit var binding: FragmentReportProblemDescriptionBinding
    private val args: ReportProblemDescriptionFragmentArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentReportProblemDescriptionBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The request carries both a category and a subcategory, but only the subcategory is shown
        // here.
        with(args.reportProblemDescriptionRequest) {
            binding.title.setText(subcategory.title)
            binding.description.setHtmlText(subcategory.description)
            GlideExtended.with(this@ReportProblemDescriptionFragment).load(subcategory.icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.icon)
        }
        handleView()
        observeViewModel()
    }

    override fun handleView() {
        binding.proceed.setOnClickListener {
            onProceedClicked()
        }
    }

    private fun onProceedClicked() {
        with(args.reportProblemDescriptionRequest) {
            // The category and subcategory go forward together in FromSubcategoryToAngryForm, and
            // the action's second argument is passed as null.
            findNavController().navigate(
                ReportProblemDescriptionFragmentDirections.reportProblemDescriptionToHolidaysDummy(
                    FromSubcategoryToAngryForm(category, subcategory),
                    null
                )
            )
        }
    }

    /**
     * There is nothing to observe, because the screen reads only its arguments and has no view
     * model.
     */
    override fun observeViewModel() {}
}
