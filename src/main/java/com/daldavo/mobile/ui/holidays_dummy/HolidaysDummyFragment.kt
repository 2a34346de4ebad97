/*
 * Shows a holiday notice before a support form, or forwards straight to that form when no notice
 * is active. Once the view exists, the fragment collects the view model's state flow. Loading
 * shows the progress bar. An error shows a toast with the message and pops back. Success with an
 * active notice reveals the title, the logo and the HTML text. Success without one navigates on,
 * using whichever form request arrived in the navigation arguments.
 */
package com.daldavo.mobile.ui.holidays_dummy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.ui.Toast
import com.daldavo.core.ui.setHtmlText
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.support.HolidaysDummy
import com.daldavo.mobile.databinding.FragmentHolidaysDummyBinding
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

class HolidaysDummyFragment : Fragment(), BaseFragment {
    /**
     * Assigned in onCreateView, so it must not be read before the view is inflated.
     */
    private lateinit var binding: FragmentHolidaysDummyBinding
    private val viewModel by viewModel<HolidaysDummyViewModel>()
    /**
     * Both form requests are nullable arguments, and the success branch picks between them.
     */
    private val args by navArgs<HolidaysDummyFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentHolidaysDummyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleView()
        observeViewModel()
    }

    override fun handleView() =
        Unit

    override fun observeViewModel() {
        // Tied to the view's lifecycle, so collection pauses while the view is stopped and ends
        // when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch {
                observeHolidaysDummyMessage()
            }
        }
    }

    private suspend fun observeHolidaysDummyMessage() {
        // StateFlow replays its current value, so a recreated view immediately gets the latest
        // result. collectLatest cancels handling of an older value when a newer one arrives.
        viewModel.holidaysDummyMessage.collectLatest { result ->
            when (result) {
                is ResultWrapper.Loading -> {
                    binding.progress.progress.visible()
                }
                is ResultWrapper.Error -> {
                    binding.progress.progress.gone()
                    Toast.showToast(this, result.message.toString())
                    // Leaves this screen after an error, so the user returns to where they came
                    // from.
                    findNavController().navigateUp()
                }
                is ResultWrapper.Success -> {
                    if (result.data.active) {
                        binding.progress.progress.gone()
                        binding.title.visible()
                        binding.logo.visible()
                        binding.message.setHtmlText(result.data.text)
                    } else {
                        // No holiday notice: continue straight to the requested form
                        val reportProblemRequest = args.reportProblemAngryFormRequest
                        val ownQuestionRequest = args.ownQuestionRequest
                        // The report-problem request is checked first, so if both arguments are
                        // set, that form wins.
                        if (reportProblemRequest != null) {
                            findNavController().navigate(
                                HolidaysDummyFragmentDirections.holidaysDummyToReportProblemAngryForm(
                                    reportProblemRequest
                                )
                            )
                        } else if (ownQuestionRequest != null) {
                            findNavController().navigate(
                                HolidaysDummyFragmentDirections.holidaysDummyToOwnQuestion(
                                    ownQuestionRequest
                                )
                            )
                        }
                    }
                }
            }
        }
    }
}
