/*
 * Shows the personal-data policy text from the view model, with a progress indicator and a toast
 * for errors. onCreateView inflates the binding, then onViewCreated calls handleView and
 * observeViewModel, which collects the view model's state while the view is started. Loading shows
 * the progress view, Error hides it and toasts the message, and Success hides it and renders the
 * text as HTML.
 */
package com.daldavo.mobile.ui.about_app.policy_personal_data

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.ui.setHtmlText
import com.daldavo.core.ui.Toast
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.databinding.FragmentPolicyPersonalDataBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

class PolicyPersonalDataFragment : Fragment(), BaseFragment {

    /**
     * Set in onCreateView, so reading it earlier throws; collection starts only from
     * onViewCreated, after it exists.
     */
    private lateinit var binding: FragmentPolicyPersonalDataBinding
    private val viewModel by viewModel<PolicyPersonalDataViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPolicyPersonalDataBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleView()
        observeViewModel()
    }

    override fun handleView() {
    }

    override fun observeViewModel() {
        // Bound to the view's lifecycle, so collection stops when the view is destroyed and is
        // paused while the view is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch { observePolicyPersonalData() }
        }
    }

    private suspend fun observePolicyPersonalData() {
        // A StateFlow first delivers its current value, so the first state received here is
        // Loading unless the fetch has already finished.
        viewModel.policyPersonalData.collectLatest {
            if (it is ResultWrapper.Loading) {
                binding.progress.progress.visible()
            }else if (it is ResultWrapper.Error) {
                binding.progress.progress.gone()
                Toast.showToast(this, it.message.toString())

            }else if (it is ResultWrapper.Success) {
                binding.progress.progress.gone()
                binding.message.setHtmlText(it.data.text)
            }
        }
    }
}
