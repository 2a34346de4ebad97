/*
 * Shows one problem category from the navigation arguments as a header with its title, comment and
 * icon, above a list of its subcategories, and opens the description screen for whichever
 * subcategory is tapped. onCreateView inflates and stores the binding. onViewCreated then ties the
 * toolbar to the NavController, builds the adapter with this fragment as its delegate, and calls
 * setupView and handleView in that order. The adapter reports taps back through
 * subcategoryClicked, which passes both the category and the subcategory onward.
 */
package com.daldavo.mobile.ui.report_problem.subcategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.NavigationUI
import androidx.fragment.app.Fragment
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.google.android.material.appbar.AppBarLayout
import com.daldavo.core.extensions.gone
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.navigation.params.FromSubcategoryToAngryForm
import com.daldavo.mobile.GlideExtended
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentReportProblemSubcategoryBinding
import com.daldavo.mobile.ui.report_problem.subcategory.adapter.SubcategoriesAdapter
import com.daldavo.mobile.ui.report_problem.subcategory.adapter.SubcategoriesAdapterDelegate
import com.daldavo.domain.models.problem.Subcategory

class ReportProblemSubcategoryFragment : Fragment(), BaseFragment, SubcategoriesAdapterDelegate {

    /**
     * Read lazily on first use, so it must not be touched before the fragment has its arguments;
     * setupView and subcategoryClicked both rely on its category.
     */
    private val args by navArgs<ReportProblemSubcategoryFragmentArgs>()

    private var adapter: SubcategoriesAdapter? = null

    private lateinit var binding: FragmentReportProblemSubcategoryBinding

    /**
     * Stores the binding inside apply before returning its root, so the lateinit binding is set
     * for every later callback.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = FragmentReportProblemSubcategoryBinding.inflate(inflater, container, false)
        .apply { binding = this }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navController = NavHostFragment.findNavController(this)

        NavigationUI.setupWithNavController(binding.collapsingToolbar, navController)

        // Built before setupView, which attaches it to the RecyclerView and submits the list; the
        // delegate is attached first because each view holder captures it when it is created.
        adapter = SubcategoriesAdapter().apply {
            attachDelegate(subcategoriesAdapterDelegate = this@ReportProblemSubcategoryFragment)
        }

        setupView()
        handleView()
        observeViewModel()
    }

    private fun setupView() {
        with(binding) {
            category.apply {
                title.text = args.category.title
                description.text = args.category.comment
                expand.gone()
                GlideExtended
                    .with(requireContext())
                    .load(args.category.androidIcon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(icon)
            }

            subcategories.adapter = adapter
            // Each subcategory is copied with the parent category's androidIcon, so every row
            // carries the category icon; the list in the arguments is left unchanged.
            adapter?.submitList(args.category.subcategories.map { subcategory ->
                subcategory.copy(icon = args.category.androidIcon)
            })
        }
    }

    override fun handleView() {
        binding.appBar.addOnOffsetChangedListener(onAppBarOffsetChangedListener())
    }

    override fun observeViewModel() {
    }

    override fun subcategoryClicked(subcategory: Subcategory) {
        findNavController().navigate(ReportProblemSubcategoryFragmentDirections.reportProblemSubcategoryToReportProblemDescription(
            FromSubcategoryToAngryForm(args.category, subcategory)
        ))
    }

    // Drops the last character of the title once the app bar is mostly collapsed
    private fun onAppBarOffsetChangedListener() = AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
        val scrollRange = -4 * verticalOffset
        // verticalOffset is 0 when the bar is fully expanded and grows more negative as it
        // collapses, so the title is shortened once the offset passes a quarter of the layout's
        // height: with a height of 400, an offset of -120 gives 480 > 400 and drops the last
        // character, while -80 gives 320 and keeps the full string.
        binding.collapsingToolbarLayout.title =
            if (scrollRange > binding.collapsingToolbarLayout.height) {
                getString(R.string.report_problem_subcategory).dropLast(1)
            } else {
                getString(R.string.report_problem_subcategory)
            }
    }
}
