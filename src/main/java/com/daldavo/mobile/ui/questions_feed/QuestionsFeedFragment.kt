/*
 * Shows a paged feed of questions from a shared view model in a RecyclerView, with load-state
 * rows, swipe-to-refresh and a filter menu. onViewCreated builds the adapter first, then wires the
 * refresh and load-state listeners, then starts collecting the view model's questions and submits
 * each paging stream to the adapter. Filter choices come back through applyFiltersClicked, which
 * stores them in the view model, reloads and updates the toolbar badge. The view model's
 * refreshState decides whether a page update scrolls to the top and whether resuming refreshes the
 * list.
 */
package com.daldavo.mobile.ui.questions_feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.core.ui.Toast
import com.daldavo.core.ui.paging.LoadStateAdapter
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.questions.Question
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentQuestionsFeedBinding
import com.daldavo.mobile.ui.questions_feed.adapter.QuestionsAdapter
import com.daldavo.mobile.ui.questions_feed.adapter.QuestionsAdapterDelegate
import com.daldavo.mobile.ui.questions_filter.QuestionsFilterBottomSheetFragment
import com.daldavo.mobile.ui.questions_filter.QuestionsFilterDelegate
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class QuestionsFeedFragment : Fragment(), BaseFragment, QuestionsFilterDelegate, QuestionsAdapterDelegate {

    lateinit var binding: FragmentQuestionsFeedBinding
    private val viewModel: QuestionsFeedViewModel by sharedViewModel()

    /**
     * Starts false, so the first onResume after creation never refreshes; later resumes refresh
     * only when the view model asks for it.
     */
    private var isAvailableForReload = false
    /**
     * Taken from the menu's action view, so it stays null until onCreateOptionsMenu runs, and
     * toggleBadge does nothing before then.
     */
    private var filterBadge: ImageView? = null

    var adapter: QuestionsAdapter? = null

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_problems_feed, menu)

        val actionView = menu.findItem(R.id.action_filters).actionView
        filterBadge = actionView?.findViewById(R.id.filterBadge)
        // The badge shows when any filter id is set or onlyWithAnswer is true; a null
        // onlyWithAnswer counts as off, and a category alone does not show it.
        toggleBadge(viewModel.filters.isNotEmpty() || viewModel.onlyWithAnswer == true)
        actionView?.setOnClickListener {
            onMenuFiltersClicked()
        }
    }

    private fun toggleBadge(isBadgeVisible: Boolean) {
        filterBadge?.visibility = if (isBadgeVisible) View.VISIBLE else View.GONE
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentQuestionsFeedBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)

        // setupQuestions must run first, because handleView and onPageUpdated reach the adapter
        // through a null-safe call and would attach nothing if it were still null.
        setupQuestions()
        handleView()
        observeViewModel()
    }

    private fun setupQuestions() {
        adapter = QuestionsAdapter().apply {
            attachDelegate(this@QuestionsFeedFragment)
            // PREVENT_WHEN_EMPTY holds back the saved scroll position until the adapter has items.
            stateRestorationPolicy =
                RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
        }
        binding.questions.adapter = adapter?.withLoadStateHeaderAndFooter(
            LoadStateAdapter { adapter?.retry() },
            LoadStateAdapter { adapter?.retry() })
    }

    private fun onMenuFiltersClicked() =
        QuestionsFilterBottomSheetFragment(viewModel.filters, viewModel.onlyWithAnswer ?: false, viewModel.category, this)
            .show(requireActivity().supportFragmentManager, "QuestionFilter")

    override fun handleView() {
        binding.refresh.setOnRefreshListener {
            adapter?.refresh()
        }
        adapter?.addLoadStateListener(loadStateListener())
        adapter?.let(::onPageUpdated)
    }

    /**
     * Only the refresh load drives the spinner and the error toast; append and prepend states are
     * not read here.
     */
    private fun loadStateListener(): (CombinedLoadStates) -> Unit = { loadStates ->
        if (loadStates.refresh is LoadState.Loading) {
            binding.refresh.isRefreshing = true
        } else if (loadStates.refresh is LoadState.NotLoading) {
            binding.refresh.isRefreshing = false
        } else if (loadStates.refresh is LoadState.Error) {
            Toast.showToast(
                this,
                (loadStates.refresh as LoadState.Error).error.message.toString()
            )
            binding.refresh.isRefreshing = false
        }
    }

    private fun onPageUpdated(adapter: QuestionsAdapter) {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            adapter.onPagesUpdatedFlow.collectLatest {
                // With a category set, one item is not counted as a question: category set and
                // itemCount 1 shows the empty view, itemCount 2 hides it; with no category, any
                // item hides it.
                binding.noQuestions.visibility =
                    if (adapter.itemCount > (if (viewModel.category != null) 1 else 0)) View.GONE else View.VISIBLE
                // After a FullReset the list scrolls to the top once the new page is laid out, and
                // the state is reset so later page updates do not scroll again.
                if (viewModel.refreshState == QuestionsFeedViewModel.RefreshState.FullReset) {
                    binding.questions.apply {
                        // Scroll to the top once the new page has been laid out
                        viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                // The listener removes itself so the scroll happens on the first
                                // layout pass only.
                                viewTreeObserver?.removeOnGlobalLayoutListener(this)
                                smoothScrollToPosition(0)
                            }
                        })
                        viewModel.resetRefreshState()
                    }
                }
            }
        }
    }

    override fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch {
                observeQuestions()
            }
        }
    }

    private suspend fun observeQuestions() {
        // collectLatest cancels the inner collection of an older Success when a new result
        // arrives, so only the newest paging stream feeds the adapter.
        viewModel.questions.collectLatest { result ->
            when (result) {
                is ResultWrapper.Error -> Toast.showToast(
                    this@QuestionsFeedFragment,
                    result.message.toString()
                )
                is ResultWrapper.Success -> result.data.collectLatest {
                    // Passing the view lifecycle ties this submission to the fragment's view
                    // rather than to the fragment itself.
                    adapter?.submitData(viewLifecycleOwner.lifecycle, it)
                }
                else -> Unit
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (viewModel.refreshState == QuestionsFeedViewModel.RefreshState.Refresh && isAvailableForReload) {
            adapter?.refresh()
            viewModel.resetRefreshState()
        }

        isAvailableForReload = true
    }

    override fun onQuestionClicked(question: Question) {
        findNavController().navigate(
            QuestionsFeedFragmentDirections.navQuestionsFeedToQuestion(question.id)
        )
    }

    /**
     * applyFilters runs before loadQuestions so the reload uses the new filters; the badge is then
     * recomputed with the same rule as in the menu.
     */
    override fun applyFiltersClicked(filters: List<Int>, onlyWithAnswer: Boolean, category: String?) {
        viewModel.applyFilters(filters, onlyWithAnswer, category)
        viewModel.loadQuestions()
        toggleBadge(viewModel.filters.isNotEmpty() || viewModel.onlyWithAnswer == true)
    }
}
