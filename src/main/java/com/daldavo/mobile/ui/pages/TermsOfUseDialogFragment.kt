/*
 * Shows a full-width dialog that loads the terms-of-use agreement from TermsOfUseViewModel and
 * renders its text as HTML. The binding is inflated in onCreateView. onViewCreated then widens the
 * window, hooks the exit button to dismiss the dialog and begins collecting the agreement flow.
 * Loading shows the progress indicator, Error hides it and shows a toast, and Success hides it and
 * sets the message.
 */
package com.daldavo.mobile.ui.pages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.ui.Toast
import com.daldavo.core.ui.setHtmlText
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.databinding.DialogAgreementsBinding
import com.daldavo.mobile.ui.about_app.terms.TermsOfUseViewModel
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

class TermsOfUseDialogFragment : DialogFragment(), BaseFragment {

    private val viewModel by viewModel<TermsOfUseViewModel>()

    lateinit var binding: DialogAgreementsBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogAgreementsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // MATCH_PARENT width with WRAP_CONTENT height stretches the dialog across the screen while
        // its height follows the content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        handleView()
        observeViewModel()
    }

    override fun handleView() = with(binding) {
        exit.setOnClickListener { onExitClicked() }
    }

    private fun onExitClicked() {
        dialog?.dismiss()
    }

    override fun observeViewModel() {
        // The launched coroutine is tied to lifecycleScope and is paused below the STARTED state.
        lifecycleScope.launchWhenStarted {
            observeAgreement()
        }
    }

    private suspend fun observeAgreement() {
        viewModel.agreement.collectLatest {
            when(it) {
                is ResultWrapper.Loading -> {
                    binding.progress.progress.visible()
                }
                is ResultWrapper.Error -> {
                    binding.progress.progress.gone()
                    with(Toast) {
                        // The error message is converted with toString before it is shown in the
                        // toast.
                        showToast(it.message.toString())
                    }
                }
                is ResultWrapper.Success -> {
                    binding.progress.progress.gone()
                    binding.message.setHtmlText(it.data.text)
                }
            }
        }
    }

}
