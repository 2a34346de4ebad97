/*
 * Dialog that loads consent-to-personal-data text from a Koin-provided view model and displays it.
 * Once the view exists, it widens the dialog window, wires the exit button and starts collecting
 * the view model's consentPersonalData flow. Each ResultWrapper state updates the screen. Loading
 * shows the progress indicator. Error hides it and shows the message in a toast. Success hides it
 * and renders the returned text as HTML.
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
import com.daldavo.mobile.ui.about_app.consent_personal_data.ConsentPersonalDataViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConsentDialogFragment : DialogFragment(), BaseFragment {

    private lateinit var binding : DialogAgreementsBinding
    /**
     * Koin resolves this lazily on first access, which happens when observeViewModel starts
     * collecting.
     */
    private val viewModel by viewModel<ConsentPersonalDataViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogAgreementsBinding.inflate(
            inflater, container, false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs here because the dialog window exists by now. The safe calls skip the resize when
        // the fragment has no dialog. MATCH_PARENT width stops the dialog from shrinking to fit
        // its content.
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
        // launchWhenStarted suspends the block while the lifecycle is below STARTED, so binding is
        // not touched while the dialog is stopped.
        lifecycleScope.launchWhenStarted {
            launch {
                observeConsentPersonalData()
            }
        }
    }

    private suspend fun observeConsentPersonalData() {
        // collectLatest cancels handling of an older value when a newer one arrives, so only the
        // latest state reaches the views.
        viewModel.consentPersonalData.collectLatest { response ->
            when(response) {
                is ResultWrapper.Loading -> {
                    binding.progress.progress.visible()
                }
                is ResultWrapper.Error -> {
                    binding.progress.progress.gone()
                    // If message is null, toString() produces the text "null", and that text is
                    // what the toast shows.
                    Toast.showToast(this, response.message.toString())
                }
                is ResultWrapper.Success -> {
                    binding.progress.progress.gone()
                    binding.message.setHtmlText(
                        response.data.text
                    )
                }
            }
        }
    }
}
