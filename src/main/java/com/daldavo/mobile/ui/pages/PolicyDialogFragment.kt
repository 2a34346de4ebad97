/*
 * Shows text from the view model's policyPersonalData flow in a dialog, with a progress indicator
 * and an exit button. onCreateView inflates the binding. onViewCreated then sizes the window,
 * wires the exit button and starts collecting the flow. The collector maps each loading, error or
 * success state onto the progress indicator, a toast or the message view.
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
import com.daldavo.mobile.ui.about_app.policy_personal_data.PolicyPersonalDataViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class PolicyDialogFragment : DialogFragment(), BaseFragment {

    private val viewModel by viewModel<PolicyPersonalDataViewModel>()

    /**
     * Set in onCreateView; every handler below writes through it, so none may run before the view
     * is inflated.
     */
    private lateinit var binding: DialogAgreementsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogAgreementsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stretches the dialog across the screen width while its height follows the content;
        // skipped when no dialog exists.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        handleView()
        observeViewModel()
    }

    override fun handleView() {
        binding.exit.setOnClickListener {
            onExitClicked()
        }
    }

    private fun onExitClicked() {
        dialog?.dismiss()
    }

    override fun observeViewModel() {
        // Collection runs only while the fragment is at least STARTED and is suspended otherwise.
        lifecycleScope.launchWhenStarted {
            launch { observePolicyPersonalData() }
        }
    }

    private suspend fun observePolicyPersonalData() {
        // collectLatest cancels handling of an older state when a newer one arrives, so the
        // progress indicator follows the latest state.
        viewModel.policyPersonalData.collectLatest {
            when (it) {
                is ResultWrapper.Error -> {
                    binding.progress.progress.gone()
                    Toast.showToast(this, it.message.toString())
                }
                is ResultWrapper.Loading -> {
                    binding.progress.progress.visible()
                }
                is ResultWrapper.Success -> {
                    binding.progress.progress.gone()
                    // The success text is rendered as HTML, not as plain text.
                    binding.message.setHtmlText(it.data.text)
                }
            }
        }
    }
}
