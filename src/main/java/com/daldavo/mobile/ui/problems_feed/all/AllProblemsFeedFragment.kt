/*
 * Shows a paged, filterable list of problems with pull-to-refresh, an empty-state view and a
 * filter menu item with a badge. Filters live in the activity-scoped ProblemsFeedViewModel and are
 * copied into this screen's own view model on view creation, on each resume and after filters are
 * applied. The local view model emits a ResultWrapper whose Success carries a flow of paging data
 * that is submitted to the adapter. On resume, two flags in the shared view model decide whether
 * to reload from scratch or just refresh the adapter. Clicking a problem navigates to it through
 * the global problem action.
 */
package com.daldavo.mobile.ui.problems_feed.all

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
import com.daldavo.mobile.databinding.FragmentAllProblemsFeedBinding
import com.daldavo.mobile.ui.filter.FilterBottomSheetFragment
import com.daldavo.mobile.ui.filter.FilterDelegate
import com.daldavo.mobile.ui.problems_feed.ProblemsFeedViewModel
import com.daldavo.mobile.ui.problems_feed.adapter.ProblemsFeedAdapter
import com.daldavo.mobile.ui.problems_feed.adapter.ProblemsFeedAdapterDelegate
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AllProblemsFeedFragment : Fragment(),
    BaseFragment,
    ProblemsFeedAdapterDelegate,
    FilterDelegate {

    private val viewModel: AllProblemsFeedViewModel by viewModel()
    /**
     * Shared with other feed screens through the activity, so filters and reload flags set
     * elsewhere are seen here.
     */
    private val problemsViewModel: ProblemsFeedViewModel by sharedViewModel()
    private var problemsAdapter: ProblemsFeedAdapter? = null
    /**
     * False until the first tryRefreshAdapter call finishes, so the first resume only applies
     * filters without reloading or refreshing; after that it stays true.
     */
    private var isAvailableForReload = false
    private lateinit var binding: FragmentAllProblemsFeedBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAllProblemsFeedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        problemsAdapter = ProblemsFeedAdapter().also {
            it.attachDelegate(this)
        }
        // Header and footer show prepend and append load states, and their retry actions re-run
        // the failed load through the adapter.
        binding.problemsList.adapter = problemsAdapter?.withLoadStateHeaderAndFooter(
            header = LoadStateAdapter { problemsAdapter?.retry() },
            footer = LoadStateAdapter { problemsAdapter?.retry() }
        )

        viewModel.applyFilters(problemsViewModel.filters)
        handleView()
        observeViewModel()
    }

    override fun onResume() {
        super.onResume()
        setHasOptionsMenu(true)
        tryRefreshAdapter()
    }

    /**
     * Null until the menu is created, so toggleBadge calls made before then change nothing.
     */
    private var filterBadge: ImageView? = null
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)

        inflater.inflate(R.menu.menu_problems_feed, menu)
        val menuItem: MenuItem? = menu.findItem(R.id.action_filters)
        filterBadge = menuItem?.actionView?.findViewById(R.id.filterBadge)
        // Clicks on the custom action view are forwarded to performIdentifierAction, so they take
        // the same path as selecting the filter item and reach onOptionsItemSelected.
        filterBadge?.rootView?.setOnClickListener {
            menu.performIdentifierAction(R.id.action_filters, 0)
        }
        toggleBadge(problemsViewModel.filters.isNotEmpty())
    }

    private fun toggleBadge(isVisible: Boolean) {
        if (isVisible) {
            filterBadge?.visible()
        } else {
            filterBadge?.gone()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == R.id.action_filters) {
            // This fragment is passed as the FilterDelegate, and applyFiltersClicked below is that
            // delegate's entry point; the sheet starts from the local view model's filters.
            FilterBottomSheetFragment(this, viewModel.filters).show(
                requireActivity().supportFragmentManager,
                "Filter"
            )
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun handleView() {
        binding.refresh.setOnRefreshListener {
            problemsAdapter?.refresh()
        }
        // Only the refresh state drives the swipe indicator, while append and prepend states are
        // left to the header and footer adapters; an error also shows its message as a toast.
        problemsAdapter?.addLoadStateListener { state ->
            when (val refresh = state.refresh) {
                is LoadState.Error -> {
                    with(Toast) {
                        this@AllProblemsFeedFragment.showToast(refresh.error.message.toString())
                    }
                    binding.refresh.isRefreshing = false
                }
                is LoadState.Loading -> {
                    binding.refresh.isRefreshing = true
                }
                is LoadState.NotLoading -> {
                    binding.refresh.isRefreshing = false
                }
            }
        }
        onPageUpdated()
    }

    private fun onPageUpdated() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            problemsAdapter?.onPagesUpdatedFlow?.collectLatest {
                // An empty snapshot shows the noProblems view, and so does a null adapter.
                problemsAdapter?.snapshot()?.let { problems ->
                    binding.noProblems.isVisible = problems.isEmpty()
                } ?: binding.noProblems.visible()

                if (problemsViewModel.fullReloadState.refreshAllProblems) {
                    // Scroll to the top once the reloaded list has been laid out
                    binding.problemsList.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            binding.problemsList.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            binding.problemsList.smoothScrollToPosition(0)
                        }
                    })
                    // Clearing the flag stops later page updates, such as appends while scrolling,
                    // from jumping back to the top, and stops tryRefreshAdapter from calling
                    // loadProblems again.
                    problemsViewModel.fullReloadState.updateAllProblems(false)
                }
            }
        }
    }

    /**
     * A full reload takes precedence over a refresh: if both flags are true after the first
     * resume, only loadProblems runs and refreshCurrentState stays true until a later call. The
     * full-reload flag is cleared in onPageUpdated, while the refresh flag is cleared here right
     * after refresh.
     */
    private fun tryRefreshAdapter() {
        viewModel.applyFilters(problemsViewModel.filters)
        if (problemsViewModel.fullReloadState.refreshAllProblems && isAvailableForReload) {
            viewModel.loadProblems()
        } else if (problemsViewModel.refreshCurrentState.refreshAllProblems && isAvailableForReload) {
            problemsAdapter?.refresh()
            problemsViewModel.refreshCurrentState.updateAllProblems(false)
        }
        isAvailableForReload = true
    }

    override fun problemClicked(problem: Problem) {
        findNavControllerById(R.id.nav_host_navigation).navigate(
            NavigationDirections.globalActionProblem(
                problem
            )
        )
    }

    override fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch { observeProblems() }
        }
    }

    /**
     * collectLatest cancels collection of an earlier Success's paging flow when a new result
     * arrives, so only the newest stream is submitted. Loading is ignored because the load-state
     * listener already drives the spinner.
     */
    private suspend fun observeProblems() = viewModel.problems.collectLatest { problems ->
        when (problems) {
            is ResultWrapper.Loading -> Unit
            is ResultWrapper.Error -> {
                with(Toast) {
                    this@AllProblemsFeedFragment.showToast(problems.message.toString())
                }
            }
            is ResultWrapper.Success -> {
                problems.data.collectLatest { data ->
                    problemsAdapter?.submitData(viewLifecycleOwner.lifecycle, data)
                }
            }
        }
    }

    /**
     * Filters are stored in the shared view model first so tryRefreshAdapter copies the new list
     * locally. Whether this reloads depends on the reload flags at that moment.
     */
    override fun applyFiltersClicked(filters: List<Int>) {
        problemsViewModel.setupFilters(filters)
        tryRefreshAdapter()
        toggleBadge(problemsViewModel.filters.isNotEmpty())
    }
}
