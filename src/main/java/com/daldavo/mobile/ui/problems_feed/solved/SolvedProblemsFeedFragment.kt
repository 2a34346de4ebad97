/*
 * Shows a paged, filterable list of solved problems with pull-to-refresh, an empty-state view and
 * navigation to a problem on click. Filters and reload flags live in the activity-scoped
 * ProblemsFeedViewModel and are copied into this screen's own view model before any reload. That
 * view model emits a result wrapping a paging flow, which is submitted to the adapter. On resume
 * or after filters change, the shared flags decide whether to run a full reload or only refresh
 * the adapter. After a full reload, the next page update scrolls the list to the top and clears
 * the flag.
 */
package com.daldavo.mobile.ui.problems_feed.solved

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView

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
import com.daldavo.mobile.databinding.FragmentSolvedProblemsFeedBinding
import com.daldavo.mobile.ui.filter.FilterBottomSheetFragment
import com.daldavo.mobile.ui.filter.FilterDelegate
import com.daldavo.mobile.ui.problems_feed.ProblemsFeedViewModel
import com.daldavo.mobile.ui.problems_feed.adapter.ProblemsFeedAdapter
import com.daldavo.mobile.ui.problems_feed.adapter.ProblemsFeedAdapterDelegate

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class SolvedProblemsFeedFragment : Fragment(), BaseFragment, ProblemsFeedAdapterDelegate,
    FilterDelegate {

    private val viewModel: SolvedProblemsFeedViewModel by viewModel()
    /**
     * Shared through the host activity, so its filters and reload flags outlive this fragment's
     * view and are visible to other screens in that activity.
     */
    private val problemsViewModel: ProblemsFeedViewModel by sharedViewModel()

    private var problemsAdapter: ProblemsFeedAdapter? = null

    private var filterBadge: ImageView? = null
    /**
     * Stays false until the first tryRefreshAdapter call, so the first onResume after the view is
     * created never triggers a reload or refresh; later resumes and filter changes can.
     */
    private var isAvailableForReload = false

    private lateinit var binding: FragmentSolvedProblemsFeedBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentSolvedProblemsFeedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        problemsAdapter = ProblemsFeedAdapter().apply { attachDelegate(this@SolvedProblemsFeedFragment) }
        // Header and footer rows show prepend and append load states, and their retry buttons call
        // the adapter's retry.
        binding.problemsList.adapter = problemsAdapter?.withLoadStateHeaderAndFooter(
            header = LoadStateAdapter { problemsAdapter?.retry() },
            footer = LoadStateAdapter { problemsAdapter?.retry() }
        )

        // Copies the shared filters into the local view model before collection starts in
        // observeViewModel.
        viewModel.applyFilters(problemsViewModel.filters)

        handleView()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        setHasOptionsMenu(true)
        tryRefreshAdapter()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_problems_feed, menu)

        val filter = menu.findItem(R.id.action_filters)

        // The badge sits inside the menu item's custom action view, which does not fire the item's
        // click by itself.
        filterBadge = filter?.actionView?.findViewById(R.id.filterBadge)
        // Tapping the action view runs the filter action, so the click reaches
        // onOptionsItemSelected.
        filterBadge?.rootView?.setOnClickListener {
            menu.performIdentifierAction(R.id.action_filters, 0)
        }

        toggleBadge(problemsViewModel.filters.isNotEmpty())
    }

    private fun toggleBadge(shouldShow: Boolean) {
        if (shouldShow) filterBadge?.visible() else filterBadge?.gone()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when(item.itemId) {
        R.id.action_filters -> {
            // The sheet starts from the local view model's filters and reports its choice back
            // through applyFiltersClicked on this fragment.
            FilterBottomSheetFragment(
                filterDelegate = this@SolvedProblemsFeedFragment, initialFiltersIds = viewModel.filters
            ).show(requireActivity().supportFragmentManager, "Filter")
            true
        }
        else -> super.onOptionsItemSelected(item)
    }

    override fun handleView() = with(binding) {
        refresh.setOnRefreshListener { problemsAdapter?.refresh() }

        // Adds load state listener to know problems' collection state
        problemsAdapter?.addLoadStateListener { loadState ->
            when (loadState.refresh) {
                is LoadState.Loading -> refresh.isRefreshing = true
                is LoadState.NotLoading -> refresh.isRefreshing = false
                is LoadState.Error -> {

                    Toast.showToast(this@SolvedProblemsFeedFragment,
                        (loadState.refresh as? LoadState.Error)?.error?.message.toString())

                    refresh.isRefreshing = false
                }
            }
        }

        onPageUpdated()
    }

    private fun onPageUpdated() {
        // Collection pauses while the view lifecycle is below STARTED and stops when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            problemsAdapter?.onPagesUpdatedFlow?.collectLatest {
                // A null adapter or an empty snapshot shows the no-problems view.
                problemsAdapter?.snapshot().let {
                    if (it != null) binding.noProblems.isVisible = it.isEmpty()
                    else binding.noProblems.visible()
                }

                // The scroll waits for the next layout pass so the new items are in place first;
                // the listener removes itself, so it runs once.
                if (problemsViewModel.fullReloadState.refreshSolvedProblems) {
                    with(binding.problemsList) {
                        viewTreeObserver.addOnGlobalLayoutListener(
                            object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    viewTreeObserver?.removeOnGlobalLayoutListener(this)
                                    (this@with as RecyclerView).smoothScrollToPosition(0)
                                }
                            }
                        )
                    }
                    // Clearing the flag here, not in tryRefreshAdapter, means later page updates
                    // no longer scroll to the top.
                    problemsViewModel.fullReloadState.updateSolvedProblems(false)
                }
            }
        }
    }

    private fun tryRefreshAdapter() {
        viewModel.applyFilters(problemsViewModel.filters)
        // A full reload takes precedence over a plain refresh, and neither runs until the first
        // resume has passed.
        if (problemsViewModel.fullReloadState.refreshSolvedProblems && isAvailableForReload) {
            viewModel.loadProblems()
        } else if (problemsViewModel.refreshCurrentState.refreshSolvedProblems && isAvailableForReload) {
            problemsAdapter?.refresh()
            // The refresh flag is cleared at once, so the next resume does not refresh again.
            problemsViewModel.refreshCurrentState.updateSolvedProblems(false)
        }
        isAvailableForReload = true
    }

    override fun problemClicked(problem: Problem) {
        // Uses a global action, so the problem screen opens from the top-level nav host with the
        // clicked problem as its argument.
        findNavControllerById(R.id.nav_host_navigation).navigate(
            NavigationDirections.globalActionProblem(problem)
        )
    }

    override fun observeViewModel(): Unit = with(viewModel) {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch { observeProblems() }
        }
    }

    /**
     * collectLatest cancels the inner paging collection whenever the view model emits a new
     * result, so only the newest paging flow feeds the adapter.
     */
    private suspend fun observeProblems() = viewModel.problems.collectLatest { result ->
        if (result is ResultWrapper.Error) {
            Toast.showToast(this, result.message.toString())
        } else if (result is ResultWrapper.Success) {
            result.data.collectLatest { pagingData ->
                problemsAdapter?.submitData(viewLifecycleOwner.lifecycle, pagingData)
            }
        }
    }

    override fun applyFiltersClicked(filters: List<Int>) {
        // The shared view model keeps the new filters; tryRefreshAdapter then copies them into the
        // local view model and reloads only if the shared flags ask for it.
        problemsViewModel.setupFilters(filters)
        tryRefreshAdapter()
        toggleBadge(problemsViewModel.filters.isNotEmpty())
    }
}
