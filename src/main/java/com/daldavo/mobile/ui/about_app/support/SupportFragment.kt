/*
 * Lets the user type a message to support, send it, and see how the send went. Every text edit
 * goes to SupportViewModel, and the send button asks it to send. The fragment collects two of its
 * flows while the view is at least started: message decides whether the button is enabled, and
 * writeToSupport shows a progress indicator, an error toast or a success dialog.
 */
package com.daldavo.mobile.ui.about_app.support

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.ui.AlertDialog
import com.daldavo.core.ui.Keyboard
import com.daldavo.core.ui.Toast
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.databinding.FragmentSupportBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class SupportFragment : Fragment(), BaseFragment {

    /**
     * Assigned in onCreateView, so reading it earlier throws, as with any unset lateinit property.
     */
    lateinit var binding: FragmentSupportBinding
    private val viewModel: SupportViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentSupportBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        handleView()
        observeViewModel()
    }

    override fun handleView() {
        binding.message.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) = Unit
            override fun afterTextChanged(p0: Editable?) {

                // The whole current text is sent on every edit, not just the changed part.
                viewModel.setMessage(message = p0.toString())
            }
        })

        binding.sendMessage.setOnClickListener {
            viewModel.sendMessage()
        }
    }

    override fun observeViewModel() {
        // Using viewLifecycleOwner ties collection to the view's lifecycle, so binding is not
        // touched after the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // Each collector runs in its own child coroutine because collect suspends until its
            // flow completes, which would hold back the second one.
            launch { observeMessage() }
            launch { observeWriteToSupport() }
        }
    }

    private suspend fun observeMessage() {
        // Only non-blank text enables sending: "  " or null disables the button, "Hi" enables it.
        viewModel.message.collect { message: String? ->
            binding.sendMessage.isEnabled = !message.isNullOrBlank()
        }
    }

    private suspend fun observeWriteToSupport() {
        viewModel.writeToSupport.collectLatest { resultWrapper: ResultWrapper<Unit>? ->
            when(resultWrapper) {
                is ResultWrapper.Loading -> {
                    binding.progress.progress.visible()
                }
                is ResultWrapper.Error -> {
                    binding.progress.progress.gone()

                    Toast.showToast(
                        context = this,
                        text = resultWrapper.message.toString()
                    )
                }
                is ResultWrapper.Success -> {
                    binding.progress.progress.gone()

                    // Clearing the field fires afterTextChanged with empty text, which reaches
                    // observeMessage and disables the button again.
                    binding.message.text?.clear()
                    Keyboard.hideKeyboard(requireContext(), binding.message)
                    AlertDialog.showAlertDialog(
                        context = requireContext(),
                        title = "Сообщение в техподдержку",
                        message = "Ваше сообщение успешно отправлено",
                        positiveButtonText = "Закрыть",
                        positiveButton = { di: DialogInterface, _ ->
                            di.dismiss()
                        }
                    )
                }
                // A null result leaves the progress indicator and dialogs unchanged.
                null -> Unit
            }
        }
    }
}
