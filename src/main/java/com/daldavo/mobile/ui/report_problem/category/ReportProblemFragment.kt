/*
 * Shows a paged list of problem categories and opens the subcategory screen for the one tapped.
 * onViewCreated creates the CategoriesAdapter with retry header and footer rows, ties the
 * collapsing toolbar to navigation and the drawer when the host is MainActivity, then registers
 * the load-state listener, the app bar listener and the view model observer. Categories arrive as
 * a ResultWrapper whose Success carries a flow of PagingData, which is submitted to the adapter,
 * while the adapter's refresh state drives the progress indicator and error toasts. Every step
 * reaches the shared adapter field through safe calls, so it must exist before they run.
 */
package com.daldavo.mobile.ui.report_problem.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.NavigationUI
import androidx.paging.LoadState
import com.google.android.material.appbar.AppBarLayout
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.ui.Toast
import com.daldavo.core.ui.paging.LoadStateAdapter
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.problem.Category
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentReportProblemBinding
import com.daldavo.mobile.ui.MainActivity
import com.daldavo.mobile.ui.report_problem.category.adapter.CategoriesAdapter
import com.daldavo.mobile.ui.report_problem.category.adapter.CategoriesAdapterDelegate
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class ReportProblemFragment : Fragment(), BaseFragment, CategoriesAdapterDelegate {
    private val viewModel: ReportProblemViewModel by viewModel()

    private lateinit var binding: FragmentReportProblemBinding

    /**
     * Nullable, so each adapter?. call below silently does nothing if it has not been created yet.
     */
    var adapter: CategoriesAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding =
            FragmentReportProblemBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before addLoadStateListener; otherwise adapter is still null there and the
        // progress listener is never attached.
        adapter = CategoriesAdapter().apply { attachDelegate(this@ReportProblemFragment) }
        binding.categories.adapter =
            adapter?.withLoadStateHeaderAndFooter(
                header = LoadStateAdapter {
                    // Header and footer rows share the adapter's retry, which re-requests the load
                    // that failed.
                    adapter?.retry()
                },
                footer = LoadStateAdapter {
                    adapter?.retry()
                })

        // Toolbar and drawer wiring happens only under MainActivity; any other host leaves the
        // toolbar as inflated.
        requireActivity().let { activity ->
            if (activity is MainActivity) {
                val navController = NavHostFragment.findNavController(this)
                NavigationUI.setupWithNavController(
                    binding.collapsingToolbar,
                    navController,
                    activity.drawerLayout
                )
                val toggle: ActionBarDrawerToggle =
                    activity.getActionBarDrawerToggle(activity.drawerLayout, binding.collapsingToolbar)
                // Tapping the navigation icon turns the drawer indicator back on before popping
                // the back stack.
                toggle.setToolbarNavigationClickListener {
                    toggle.isDrawerIndicatorEnabled = true
                    navController.navigateUp()
                }
                // Each time the drawer closes, the toggle icon is resynced on the main thread
                // through the fragment's lifecycle scope.
                activity.onCloseDrawer = {
                    lifecycleScope.launch(Dispatchers.Main) {
                        toggle.syncState()
                    }
                }
            }
        }

        addLoadStateListener()
        handleView()
        observeViewModel()
    }

    override fun handleView() {
        binding.appBar.addOnOffsetChangedListener(onAppBarOffsetChangedListener())
    }

    // Drops the last character of the title once the app bar has scrolled far enough
    private fun onAppBarOffsetChangedListener(): AppBarLayout.OnOffsetChangedListener {
        return AppBarLayout.OnOffsetChangedListener { _, verticalOffset ->
            with(binding) {
                collapsingToolbarLayout.title =
                    if ((verticalOffset * -4) > collapsingToolbarLayout.height) {
                        getString(R.string.report_problem_category).dropLast(1)
                    } else {
                        getString(R.string.report_problem_category)
                    }
            }
        }
    }

    override fun observeViewModel() {
        // Tied to the view lifecycle, so collection pauses below STARTED and is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch { observeCategories() }
        }
    }

    private suspend fun observeCategories() {
        // collectLatest cancels the collection of an earlier Success's paging flow when a newer
        // wrapper arrives.
        viewModel.categories
            .collectLatest { wrapper ->
                when (wrapper) {
                    is ResultWrapper.Loading -> {}
                    is ResultWrapper.Error -> {
                        Toast.showToast(
                            this@ReportProblemFragment,
                            wrapper.exception?.message.toString()
                        )
                    }
                    is ResultWrapper.Success -> {
                        // Suspends here for as long as the paging flow emits; each new PagingData
                        // replaces the previous one in the adapter.
                        wrapper.data.collectLatest { pagingData ->
                            adapter?.submitData(pagingData)
                        }
                    }
                }
            }
    }

    private fun addLoadStateListener() {
        adapter?.addLoadStateListener { state ->
            when (state.refresh) {
                is LoadState.Loading -> {
                    binding.progress.progress.visible()
                }
                is LoadState.NotLoading -> {
                    binding.progress.progress.gone()
                }
                is LoadState.Error -> {
                    Toast.showToast(
                        this@ReportProblemFragment,
                        (state.refresh as LoadState.Error).error.message.toString()
                    )
                    binding.progress.progress.gone()
                }
            }
        }
    }

    override fun categoryClicked(category: Category) {
        // The tapped category is passed as the navigation argument to the subcategory screen.
        findNavController().navigate(ReportProblemFragmentDirections.actionNavReportProblemToReportProblemSubcategory(category))
    }
}
