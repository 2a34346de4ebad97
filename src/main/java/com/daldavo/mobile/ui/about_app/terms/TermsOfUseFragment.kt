/*
 * Shows the terms-of-use text from TermsOfUseViewModel by mapping each state of its agreement flow
 * to a progress indicator, an error toast or HTML content. The binding is inflated in
 * onCreateView. Collection starts only in onViewCreated and is tied to the view lifecycle, so UI
 * updates never run without a view. Because the flow begins in loading, the spinner appears first.
 */
package com.daldavo.mobile.ui.about_app.terms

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
import com.daldavo.mobile.databinding.FragmentTermsOfUseBinding
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

class TermsOfUseFragment : Fragment(), BaseFragment {
    /**
     * Reading this before onCreateView throws, and it is replaced each time the view is recreated.
     */
    lateinit var binding: FragmentTermsOfUseBinding
    private val viewModel: TermsOfUseViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentTermsOfUseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleView()
        observeViewModel()
    }

    override fun observeViewModel() {
        // Collection pauses while the fragment is below STARTED and resumes on return. It is
        // cancelled when the fragment's view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            observeAgreement()
        }
    }

    private suspend fun observeAgreement() {
        // A StateFlow hands its current value to each new collector, so resuming collection
        // redraws the latest state; collectLatest drops handling of an older state when a newer
        // one arrives.
        viewModel.agreement.collectLatest { response ->
            when (response) {
                is ResultWrapper.Loading -> {
                    binding.progress.progress.visible()
                }

                is ResultWrapper.Error -> {
                    // Both Error and Success hide the spinner, so it is visible only while
                    // loading.
                    binding.progress.progress.gone()
                    Toast.showToast(this@TermsOfUseFragment, "${response.message}")
                }

                is ResultWrapper.Success -> {
                    binding.progress.progress.gone()
                    binding.terms.setHtmlText(response.data.text)
                }
            }
        }
    }

    /**
     * No view setup is needed; the empty body only satisfies BaseFragment.
     */
    override fun handleView() {}
}
