/*
 * Shows the personal-data consent text that the view model loads, with a progress indicator while
 * it loads and a toast if loading fails. onCreateView inflates the binding, and onViewCreated then
 * starts collecting the view model's state flow, so the binding already exists when the first
 * result arrives. Each result hides or shows the progress view, and a success renders the text as
 * HTML into the message view.
 */
package com.daldavo.mobile.ui.about_app.consent_personal_data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.ui.Toast.showToast
import com.daldavo.core.ui.setHtmlText
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.databinding.FragmentConsentPersonalDataBinding
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ConsentPersonalDataFragment : Fragment(),
    BaseFragment {

    private val viewModel: ConsentPersonalDataViewModel by viewModel()

    /**
     * Set in onCreateView; any access before that throws because the property is lateinit.
     */
    private lateinit var binding: FragmentConsentPersonalDataBinding

    override
    fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentConsentPersonalDataBinding.inflate(inflater, container, false)
        return binding.root
    }

    override
    fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        handleView()
        observeViewModel()
    }

    override
    fun handleView() {
    }

    override
    fun observeViewModel() {
        // Collection is tied to the view lifecycle, so it pauses below STARTED and stops when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch {
                observeConsentPersonalData()
            }
        }
    }

    private suspend fun observeConsentPersonalData() {
        // The state flow emits its current value first, so the initial Loading state shows the
        // progress view straight away.
        viewModel.consentPersonalData.collectLatest { result ->
            when(result) {
                is ResultWrapper.Loading -> {
                    binding.progress.progress.visible()
                }
                is ResultWrapper.Error -> {
                    binding.progress.progress.gone()
                    showToast(result.message.toString())
                }
                is ResultWrapper.Success -> {
                    binding.progress.progress.gone()
                    result.data.let { data ->
                        binding.message.setHtmlText(data.text)
                    }
                }
            }
        }
    }

}
