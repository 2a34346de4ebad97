/*
 * Shows the user's own questions as a paged list backed by an activity-shared view model. When the
 * view is created, the adapter is built first, then the refresh and empty-list handling are wired
 * to it, then the view model's flows are observed; the adapter must exist before handleView runs.
 * Each successful result from the view model carries a paging flow, which is fed into the adapter.
 * Pull-to-refresh and returning to the screen both restart paging, an empty page opens the empty
 * screen, and tapping a question opens its detail screen.
 */
package com.daldavo.mobile.ui.my_questions.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.paging.LoadState
import com.daldavo.core.ui.Toast
import com.daldavo.core.ui.paging.LoadStateAdapter
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.questions.Question
import com.daldavo.mobile.databinding.FragmentMyQuestionsFeedBinding
import com.daldavo.mobile.ui.MainActivity
import com.daldavo.mobile.ui.my_questions.feed.adapter.MyQuestionsAdapter
import com.daldavo.mobile.ui.my_questions.feed.adapter.MyQuestionsAdapterDelegate
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Fragment representing list of my questions
 */
class MyQuestionsFeedFragment : Fragment(), BaseFragment, MyQuestionsAdapterDelegate {

    /**
     * Koin's sharedViewModel scopes this to the host activity, so the loaded questions and the
     * reload state outlive this fragment's view.
     */
    private val viewModel: MyQuestionsFeedViewModel by sharedViewModel()

    // ViewBinding
    lateinit var binding: FragmentMyQuestionsFeedBinding

    // Adapter
    var adapter: MyQuestionsAdapter? = null

    //region OVERRIDE FUNCTIONS

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMyQuestionsFeedBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup rv for my questions
        setupMyQuestions()

        // Configure view
        handleView()

        // Observe view model
        observeViewModel()
    }

    private fun setupMyQuestions() {
        // Init adapter
        adapter = MyQuestionsAdapter()
        // Registers this fragment so that taps on items reach onMyQuestionClicked.
        adapter?.attachDelegate(this)

        // Setup adapter's loading state
        binding.questions.adapter = adapter?.withLoadStateHeaderAndFooter(
            header = LoadStateAdapter { adapter?.retry() },
            footer = LoadStateAdapter { adapter?.retry() }
        )

        // Setup my questions in the vm
        viewModel.loadQuestions()
    }

    /**
     * Every step here goes through the adapter created in setupMyQuestions; if it were null, no
     * listener or empty-list check would be set up.
     */
    override fun handleView() {
        // Setup Pull To Refresh
        binding.refresh.setOnRefreshListener { lifecycleScope.launch { adapter?.refresh() } }

        // Setup listener for adapter's loading state
        adapter?.addLoadStateListener { state ->
            when (state.refresh) {
                is LoadState.Loading -> binding.refresh.isRefreshing = true
                is LoadState.NotLoading -> binding.refresh.isRefreshing = false
                is LoadState.Error -> {
                    Toast.showToast(
                        context = this,
                        text = (state.refresh as LoadState.Error).error.message.toString()
                    )
                    // Clears the spinner on failure too, so it does not keep spinning after an
                    // error.
                    binding.refresh.isRefreshing = false
                }
            }
        }

        // Navigate to the empty screen when the loaded list has no questions
        adapter.apply {
            if (this != null) {
                onPageUpdated(this)
            }
        }
    }

    private fun onPageUpdated(adapter: MyQuestionsAdapter) {
        // Runs on every page update, including a refresh, and only while the view is started; for
        // example, a refresh that loads zero items navigates to the empty screen.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            adapter.onPagesUpdatedFlow.collectLatest {
                if (adapter.itemCount == 0) {
                    val destination = MyQuestionsFeedFragmentDirections.navMyQuestionsToMyQuestionsEmpty()
                    findNavController().navigate(destination)
                }
            }
        }
    }

    override fun observeViewModel() {
        // Separate child coroutines let both flows collect at once, since a collector suspends
        // until its flow ends. Collection pauses while the fragment's view is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch { observeMyQuestions() }
            launch { observeTotalQuestionsCount() }
        }
    }

    private suspend fun observeMyQuestions() {
        // collectLatest cancels the previous block when a new result arrives, so an older paging
        // flow stops feeding the adapter once a newer one is emitted.
        viewModel.questions.collectLatest {
            when (it) {
                is ResultWrapper.Loading -> {
                }
                is ResultWrapper.Error -> {
                    Toast.showToast(
                        context = this@MyQuestionsFeedFragment,
                        text = it.message.toString()
                    )
                }
                is ResultWrapper.Success -> it.data.collectLatest { pagingData -> adapter?.submitData(pagingData) }
                null -> Unit
            }
        }
    }

    private suspend fun observeTotalQuestionsCount() {
        // The counter is updated only when the host is a MainActivity; any other host ignores the
        // value.
        viewModel.totalQuestionCount.collectLatest { (requireActivity() as? MainActivity)?.showQuestionsCounter(it) }
    }

    override fun onResume() {
        super.onResume()

        // The first resume is skipped because onViewCreated has just loaded the list; later
        // resumes refresh only when the view model asks for a reload.
        if (viewModel.shouldReload() && isAvailableForReload) {
            adapter?.refresh()
        }
        isAvailableForReload = true
    }

    /**
     * Starts false and is never reset, so only the first resume of this fragment instance is
     * skipped.
     */
    private var isAvailableForReload = false

    //region MyQuestionsAdapterDelegate

    override fun onMyQuestionClicked(question: Question) {
        // Only the question's id is passed to the question screen.
        val destination = MyQuestionsFeedFragmentDirections.navMyQuestionsToQuestion(question.id)
        findNavController().navigate(destination)
    }

    //endregion
}
