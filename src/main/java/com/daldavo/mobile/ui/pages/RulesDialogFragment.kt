/*
 * Shows a full-width dialog that loads rules text from RulesViewModel and renders it as HTML.
 * onCreateView inflates the binding, and onViewCreated then sizes the window, wires the exit
 * button and starts collecting the rules flow. Both of those steps depend on the binding already
 * being set. Each ResultWrapper emitted by the flow toggles the shared progress indicator and
 * either shows a toast or fills the message view.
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
import com.daldavo.mobile.ui.about_app.rules.RulesViewModel
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

class RulesDialogFragment : DialogFragment(), BaseFragment {

    private val viewModel by viewModel<RulesViewModel>()

    lateinit var binding: DialogAgreementsBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = DialogAgreementsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The window is sized here because the dialog exists by now; the safe calls skip sizing if
        // there is no dialog or window.
        dialog?.getWindow()?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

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
        // Collection runs only while the fragment is at least STARTED, so the views are not
        // touched while it is stopped.
        lifecycleScope.launchWhenStarted {
            observeRules()
        }
    }

    private suspend fun observeRules() {
        // collectLatest drops handling of an older value as soon as a newer one arrives.
        viewModel.rules.collectLatest {
            when(it) {
                is ResultWrapper.Loading -> {
                    binding.progress.progress.visible()
                }
                is ResultWrapper.Error -> {
                    binding.progress.progress.gone()
                    with(Toast) {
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
