/*
 * Runs a multi-step complaint form. When the view is created, the fragment asks the view model to
 * load the form for the subcategory given in the navigation arguments. Once the load succeeds, it
 * builds one pager page per step across all stages. Pages never change by swiping: the view
 * model's Valid event moves forward one page, and back presses move back one page, each reporting
 * the new "stepN" label. After a successful send the fragment calls reset, and a Cleared event
 * shows a toast, navigates to the problems list and refreshes its feed.
 */
package com.daldavo.mobile.ui.report_problem.angry_form

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.pager.PagerAdapter
import com.daldavo.core.ui.Toast
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.problem.form.AngryForm
import com.daldavo.mobile.databinding.FragmentReportProblemAngryFormBinding
import com.daldavo.mobile.ui.my_problems.MyProblemsViewModel
import com.daldavo.mobile.ui.report_problem.angry_form.step.AngryFormStepFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class ReportProblemAngryFormFragment : Fragment(), BaseFragment {

    private lateinit var binding: FragmentReportProblemAngryFormBinding

    private var pagerAdapter: PagerAdapter? = null

    /**
     * Koin's sharedViewModel scopes this to the host activity, so other fragments of that activity
     * get the same instance.
     */
    private val viewModel by sharedViewModel<ReportProblemAngryFormViewModel>()

    private val myProblemsViewModel by sharedViewModel<MyProblemsViewModel>()

    private val args by navArgs<ReportProblemAngryFormFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentReportProblemAngryFormBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        pagerAdapter = PagerAdapter(childFragmentManager, lifecycle)

        viewModel.loadAngryForm(args.reportProblemAngryFormRequest.subcategory.id)

        handleView()
        observeViewModel()

        // The pager is zero-based and step labels are one-based, so the initial page at index 0 is
        // reported as "step1".
        viewModel.setCurrentStep("step" + (binding.viewPager.currentItem + 1).toString())
    }

    override fun handleView() {
        // Bound to viewLifecycleOwner so the callback is dropped with the view; the system back
        // and the arrow use the same path.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            onBackClicked()
        }

        binding.arrowBack.setOnClickListener {
            onBackClicked()
        }
    }

    private fun onBackClicked() = with(binding.viewPager) {
        // Saving happens before either branch, so the current page's input is kept whether moving
        // back a page or leaving the screen.
        viewModel.saveCurrentData()

        // Step back through the form pages before leaving the screen
        if (currentItem != 0) {
            setCurrentItem(currentItem - 1, true)
            // currentItem is read after the move, so going from index 2 to index 1 reports
            // "step2".
            viewModel.setCurrentStep("step" + (currentItem + 1).toString())
        } else {
            findNavController().navigateUp()
        }
    }

    override fun observeViewModel() {
        // Each flow gets its own child coroutine so one collector suspending does not hold up the
        // others; all pause while the view is stopped.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch { observeAngryForm() }
            launch { observeSingleEvent() }
            launch { observeAngryFormResult() }
        }
    }

    private suspend fun observeAngryForm() {
        viewModel.angryForm.collectLatest {
            when (it) {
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
                    // Every Success rebuilds the whole page list from the received form.
                    setupPager(it.data)
                }
            }
        }
    }

    private suspend fun observeSingleEvent() {
        viewModel.singleEvent.collectLatest {
            when (it) {
                is ReportProblemAngryFormViewModel.SingleEvent.Valid -> {
                    with(binding.viewPager) {
                        setCurrentItem(currentItem + 1, true)

                        // Read after advancing, so moving from index 0 to index 1 reports "step2".
                        viewModel.setCurrentStep("step" + (currentItem + 1).toString())
                    }
                }

                is ReportProblemAngryFormViewModel.SingleEvent.Cleared -> {
                    binding.progress.progress.gone()
                    with(Toast) {
                        showToast("Обращение успешно подано")
                    }
                    findNavController().navigate(ReportProblemAngryFormFragmentDirections.reportProblemAngryFormToNavMyProblems())

                    myProblemsViewModel.refreshMyProblemsFeed()
                }
            }
        }
    }

    private suspend fun observeAngryFormResult() {
        viewModel.sendAngryForm.collectLatest {
            when (it) {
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
                    viewModel.reset()
                }

                // A null value carries nothing to show and is ignored.
                null -> Unit
            }
        }
    }

    private fun setupPager(angryForm: AngryForm) {
        val fragments = mutableListOf<Fragment>()

        with(args.reportProblemAngryFormRequest) {
            // Stages are flattened in order: stages with 2 and 3 steps give 5 pages.
            angryForm.stages.forEachIndexed { index, stage ->
                val stageIndex = index + 1

                stage.steps.forEach {
                    // The last-step flag is set for the final step of each stage, so in the
                    // 2-and-3 example pages 2 and 5 get true.
                    fragments += AngryFormStepFragment(it.name, category, subcategory, it == stage.steps.last())
                }

                // Labels are one-based, so this registers "stage1", "stage2" and so on, once per
                // stage.
                viewModel.registerStage(String.format("stage%d", stageIndex))
            }
        }

        pagerAdapter?.setFragments(fragments)

        binding.viewPager.run {
            offscreenPageLimit = 1
            adapter = pagerAdapter
            // Swiping is disabled, so only the Valid event and back handling move between pages.
            isUserInputEnabled = false
        }
    }
}
