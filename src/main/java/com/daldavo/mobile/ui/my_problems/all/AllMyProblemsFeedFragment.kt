/*
 * Shows the user's problems as a paged list with pull-to-refresh, retry header and footer rows,
 * and an empty-state label. onViewCreated builds the adapter and sets it on the list, then
 * handleView adds the refresh and load-state listeners before observeViewModel starts collecting
 * the view model's result flow and record count. A success result carries an inner paging flow
 * whose pages go to the adapter, while loading and error results drive the spinner and a toast.
 * onResume refreshes the adapter when the shared view model asks for it, except on the first
 * resume. Clicking a problem navigates through the global problem action with that problem as
 * argument.
 */
package com.daldavo.mobile.ui.my_problems.all

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.navigation.findNavControllerById
import com.daldavo.core.ui.Toast.showToast
import com.daldavo.core.ui.paging.LoadStateAdapter
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.problem.Problem
import com.daldavo.mobile.NavigationDirections
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentAllMyProblemsFeedBinding
import com.daldavo.mobile.ui.MainActivity
import com.daldavo.mobile.ui.my_problems.MyProblemsViewModel
import com.daldavo.mobile.ui.my_problems.adapter.MyProblemsAdapter
import com.daldavo.mobile.ui.my_problems.adapter.MyProblemsAdapterDelegate
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AllMyProblemsFeedFragment : Fragment(), BaseFragment, MyProblemsAdapterDelegate {

    private val viewModel by viewModel<AllMyProblemsFeedViewModel>()
    private val myProblemsViewModel by sharedViewModel<MyProblemsViewModel>()

    lateinit var binding: FragmentAllMyProblemsFeedBinding
    var problemsAdapter: MyProblemsAdapter? = null
    /**
     * Stays false until the first onResume has run, so the resume right after creation never
     * starts a second load on top of the initial one.
     */
    private var isAvailableForReload: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAllMyProblemsFeedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        problemsAdapter = MyProblemsAdapter().also {
            it.attachDelegate(this)
        }
        // The list gets the combined adapter; both the header and the footer retry the failed load
        // on the same problemsAdapter.
        binding.problemsList.adapter = problemsAdapter?.withLoadStateHeaderAndFooter(
            header = LoadStateAdapter { problemsAdapter?.retry() },
            footer = LoadStateAdapter { problemsAdapter?.retry() }
        )
        // The adapter has to exist before these calls, because they reach it through
        // problemsAdapter?. and would quietly do nothing if it were still null.
        handleView()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        if (myProblemsViewModel.shouldReloadAllProblems() && isAvailableForReload) {
            problemsAdapter?.refresh()
        }
        // This is set only after the check above, so the reload can happen only from the second
        // resume onward.
        isAvailableForReload = true
    }

    override fun handleView() {
        with(binding) {
            refresh.setOnRefreshListener {
                problemsAdapter?.refresh()
            }
            addLoadStateListener()
            onPageUpdated()
        }
    }

    private fun addLoadStateListener() {
        // Only the refresh state is handled here; append and prepend failures appear in the header
        // and footer rows. The empty label is hidden during a load, and onPageUpdated decides
        // whether to show it again.
        problemsAdapter?.addLoadStateListener { state ->
            when (state.refresh) {
                is LoadState.Loading -> {
                    binding.refresh.isRefreshing = true
                    binding.noProblems.gone()
                }

                is LoadState.NotLoading -> {
                    binding.refresh.isRefreshing = false
                }

                is LoadState.Error -> {
                    showToast((state.refresh as LoadState.Error).error.message.toString())
                    binding.refresh.isRefreshing = false
                }
            }
        }
    }

    private fun onPageUpdated() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // This runs after every page update, so the label also follows items that are inserted
            // or removed after the first load.
            problemsAdapter?.onPagesUpdatedFlow?.collectLatest {
                // Shows the empty-state label when the current snapshot has no items
                problemsAdapter?.snapshot().let {
                    if (it != null) {
                        binding.noProblems.isVisible = it.isEmpty()
                    } else binding.noProblems.visible()
                }
            }
        }
    }

    override fun problemClicked(problem: Problem) {
        findNavControllerById(R.id.nav_host_navigation).navigate(
            NavigationDirections.globalActionProblem(
                problem
            )
        )
    }

    override fun observeViewModel() {
        // The two collections run in separate child coroutines because each collectLatest suspends
        // for as long as its flow stays active, so calling them one after the other would keep the
        // second one waiting.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch {
                observeProblems()
            }
            launch {
                observeTotalRecordsCount()
            }
        }
    }

    private suspend fun observeProblems() {
        viewModel.problems.collectLatest {
            when (it) {
                is ResultWrapper.Success -> {
                    binding.refresh.isRefreshing = false
                    // Because the outer collector is collectLatest, a newer result cancels this
                    // inner collection of the previous paging flow before the new one starts.
                    it.data.collectLatest { problems ->
                        problemsAdapter?.submitData(viewLifecycleOwner.lifecycle, problems)
                    }
                }

                is ResultWrapper.Loading -> {
                    binding.refresh.isRefreshing = true
                }

                is ResultWrapper.Error -> {
                    showToast(it.message.toString())
                    binding.refresh.isRefreshing = false
                }

                // A null value is ignored and leaves the spinner as it is.
                null -> Unit
            }
        }
    }

    private suspend fun observeTotalRecordsCount() {
        // Each new count is passed to the host activity, which is cast to MainActivity to show it.
        viewModel.totalRecordsCount.collectLatest { totalRecordsCount ->
            (activity as MainActivity).showProblemsCounter(totalRecordsCount)
        }
    }


}
