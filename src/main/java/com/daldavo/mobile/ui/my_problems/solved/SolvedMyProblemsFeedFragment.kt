/*
 * Displays a paged list of problems in a pull-to-refresh list, with an empty-state view and retry
 * rows above and below the list. The view model's problems flow emits wrapper states. A success
 * state carries a flow of paging data, which is fed into the adapter. The refresh spinner is
 * driven by two sources: those wrapper states and the adapter's own refresh load state. A count
 * from the view model is forwarded to the hosting activity. Clicks reach this class through the
 * adapter delegate and open the problem screen.
 */
package com.daldavo.mobile.ui.my_problems.solved

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.navigation.findNavControllerById
import com.daldavo.core.ui.Toast
import com.daldavo.core.ui.paging.LoadStateAdapter
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.problem.Problem
import com.daldavo.mobile.NavigationDirections
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentSolvedMyProblemsFeedBinding
import com.daldavo.mobile.ui.MainActivity
import com.daldavo.mobile.ui.my_problems.MyProblemsViewModel
import com.daldavo.mobile.ui.my_problems.adapter.MyProblemsAdapter
import com.daldavo.mobile.ui.my_problems.adapter.MyProblemsAdapterDelegate
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SolvedMyProblemsFeedFragment : Fragment(), BaseFragment, MyProblemsAdapterDelegate {

    internal lateinit var binding: FragmentSolvedMyProblemsFeedBinding
    /**
     * The adapter is created in onViewCreated and is always reached through safe calls, so any use
     * before then does nothing.
     */
    internal var problemsAdapter: MyProblemsAdapter? = null

    private val viewModel: SolvedMyProblemsFeedViewModel by viewModel()
    /**
     * Koin's sharedViewModel takes this instance from the hosting activity, so its reload flag is
     * shared with other screens of that activity.
     */
    private val myProblemsViewModel: MyProblemsViewModel by sharedViewModel()

    // Skips the reload check on the first resume after the view is created
    private var isAvailableForReload = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSolvedMyProblemsFeedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter must exist before handleView and observeViewModel run, because both attach
        // listeners or submit data to it.
        problemsAdapter = MyProblemsAdapter()
            .apply {
                attachDelegate(this@SolvedMyProblemsFeedFragment)
            }

        // Both the header and the footer retry only the adapter's failed load.
        binding.problemsList.adapter = problemsAdapter?.withLoadStateHeaderAndFooter(
            header = LoadStateAdapter {
                problemsAdapter?.retry()
            },
            footer = LoadStateAdapter {
                problemsAdapter?.retry()
            }
        )

        handleView()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()

        // On the first resume after the view is created, isAvailableForReload is still false, so
        // nothing is refreshed even when a reload is requested. On later resumes, a true flag
        // triggers adapter.refresh().
        if (myProblemsViewModel.shouldReloadSolvedProblems() && isAvailableForReload) {
            problemsAdapter?.refresh()
        }

        isAvailableForReload = true
    }

    override fun handleView() {
        binding.refresh.setOnRefreshListener {
            problemsAdapter?.refresh()
        }

        addLoadStateListener()
        onPageUpdated()
    }

    private fun addLoadStateListener() {
        // This reacts only to the refresh state, not to append or prepend. Hiding the empty view
        // while loading keeps it from showing during a refresh.
        problemsAdapter?.addLoadStateListener { loadState ->

            when (val refreshQueryState = loadState.refresh) {

                is LoadState.Loading -> {
                    binding.refresh.isRefreshing = true
                    binding.noProblems.gone()
                }

                is LoadState.NotLoading -> {
                    binding.refresh.isRefreshing = false
                }

                is LoadState.Error -> {
                    Toast.showToast(this, "${refreshQueryState.error.message}")
                    binding.refresh.isRefreshing = false
                }

            }
        }
    }

    private fun onPageUpdated() {
        // The collection is suspended while the view lifecycle is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // After each page update, the empty view is shown only when the current snapshot holds
            // no items, for example after a refresh returns zero rows.
            problemsAdapter?.onPagesUpdatedFlow?.collectLatest {
                problemsAdapter?.snapshot()?.let { list ->
                    binding.noProblems.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
                } ?: binding.noProblems.visible()
            }
        }
    }

    override fun problemClicked(problem: Problem) {
        findNavControllerById(R.id.nav_host_navigation).navigate(
            NavigationDirections.globalActionProblem(problem)
        )
    }

    override fun observeViewModel() {
        // Two child coroutines let both flows be collected at once. A single sequential
        // collectLatest would never reach the second flow.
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
        // With collectLatest, a new wrapper cancels the handling of the previous one, including
        // its nested paging collection.
        viewModel.problems.collectLatest { wrapper ->

            when (wrapper) {

                is ResultWrapper.Loading -> {
                    binding.refresh.isRefreshing = true
                }

                is ResultWrapper.Error -> {
                    Toast.showToast(this, "${wrapper.message}")
                    binding.refresh.isRefreshing = false
                }

                is ResultWrapper.Success -> {
                    binding.refresh.isRefreshing = false
                    // This inner collection suspends until a newer wrapper arrives. Each new piece
                    // of paging data is submitted against the view lifecycle.
                    wrapper.data.collectLatest {
                        problemsAdapter?.submitData(viewLifecycleOwner.lifecycle, it)
                    }
                }

                // A null value carries no state and is ignored.
                null -> Unit

            }
        }
    }

    private suspend fun observeTotalRecordsCount() {
        // The cast requires the fragment to be hosted in MainActivity; any other host throws
        // ClassCastException.
        viewModel.totalRecordsCount.collectLatest {
            (activity as MainActivity).showProblemsCounter(it)
        }
    }
}
