/*
 * Shows the rules text supplied by RulesViewModel. The view inflates its binding, then collects
 * the view model's state flow and updates the progress indicator and message for each state.
 * Loading shows the progress indicator. Success hides it and renders the rules text as HTML. Error
 * hides it and shows a toast with the error message.
 */
package com.daldavo.mobile.ui.about_app.rules

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.ui.Toast
import com.daldavo.core.ui.setHtmlText
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.databinding.FragmentRulesBinding
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

class RulesFragment : Fragment(), BaseFragment {

    private val viewModel by viewModel<RulesViewModel>()
    /**
     * Assigned in onCreateView. Because it is lateinit, reading it before the view is inflated
     * throws.
     */
    lateinit var binding: FragmentRulesBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = FragmentRulesBinding
        .inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleView()
        // Runs after the binding is set, so the collector can touch views as soon as the first
        // state arrives.
        observeViewModel()
    }

    override fun handleView() {

    }

    override fun observeViewModel() {
        // Collection pauses while the fragment's view is below STARTED and resumes when it starts again,
        // receiving only the latest state.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {

            observeRules()
        }
    }

    private suspend fun observeRules() {
        // Since the flow is a StateFlow, the current state is delivered first. collectLatest
        // cancels unfinished handling of an older state when a newer one arrives.
        viewModel.rules.collectLatest {
            when (it) {
                is ResultWrapper.Error -> {
                    binding.progress.progress.gone()
                    Toast.showToast(this@RulesFragment, it.message.toString())
                }
                is ResultWrapper.Loading -> {
                    binding.progress.progress.visible()
                }
                is ResultWrapper.Success -> {
                    binding.progress.progress.gone()
                    // Hiding the progress indicator before setting the text means a Success that
                    // follows Loading leaves only the message visible.
                    binding.message.setHtmlText(it.data.text)
                }
            }
        }
    }
}
