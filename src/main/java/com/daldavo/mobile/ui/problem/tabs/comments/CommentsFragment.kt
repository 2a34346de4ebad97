/*
 * Shows a paged list of comments for the current problem and drives the message input that lives
 * in the parent ProblemFragment's binding. onViewCreated builds the adapter with load-state header
 * and footer. handleView then wires pull-to-refresh, the send button and the input watchers, and
 * observeViewModel starts collecting the paged comments and the send results. Sending disables the
 * input and shows a spinner until liveComment reports Success or Error. Watchers added to the
 * parent's input are kept in messageWatchers and removed in onDestroyView, because that input
 * belongs to the parent's view and not to this one.
 */
package com.daldavo.mobile.ui.problem.tabs.comments

import android.os.Bundle
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.daldavo.core.converters.dimensions.Converters
import com.daldavo.core.extensions.disable
import com.daldavo.core.extensions.enable
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.invisible
import com.daldavo.core.extensions.visible
import com.daldavo.core.ui.Toast
import com.daldavo.core.ui.paging.LoadStateAdapter
import com.daldavo.core.ui.setTint
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentCommentsBinding
import com.daldavo.mobile.ui.problem.ProblemFragment
import com.daldavo.mobile.ui.problem.ProblemViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class CommentsFragment : Fragment(), BaseFragment, CommentsAdapterDelegate {

    /**
     * Resolved through Koin's sharedViewModel, so it is the same instance the parent screen uses;
     * here it is read only for problem.value.
     */
    private val sharedViewModel by sharedViewModel<ProblemViewModel>()
    private val viewModel by viewModel<CommentsViewModel>()
    /**
     * Created in onViewCreated; every use goes through ?. so calls made before then do nothing.
     */
    internal var commentsAdapter: CommentsAdapter? = null
    lateinit var binding: FragmentCommentsBinding
    /** The watchers this view adds to the parent's message input, removed with the view. */
    private val messageWatchers = mutableListOf<TextWatcher>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCommentsBinding.inflate(
            layoutInflater,
            container,
            false
        )
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registers this fragment as the adapter's CommentsAdapterDelegate; the header and footer
        // retry through the same adapter when a prepend or append load fails.
        commentsAdapter = CommentsAdapter().apply { attachDelegate(this@CommentsFragment) }
        binding.commentsList.adapter = commentsAdapter?.withLoadStateHeaderAndFooter(
            header = LoadStateAdapter { commentsAdapter?.retry() },
            footer = LoadStateAdapter { commentsAdapter?.retry() }
        )

        handleView()
        observeViewModel()
    }

    /**
     * The load-state listener and the page-update collector are set up here, before
     * observeViewModel submits any data.
     */
    override fun handleView(): Unit = binding.run {
        addLoadStateListener()
        onPageUpdated()

        refresh.setOnRefreshListener {
            commentsAdapter?.refresh()
        }

        (requireParentFragment() as? ProblemFragment)?.binding?.run {
            messageSend.setOnClickListener { onSendClick() }
            // addTextChangedListener returns the watcher it added, so storing it lets
            // onDestroyView remove exactly these watchers.
            messageWatchers += messageText.addTextChangedListener(
                afterTextChanged = { onMessageChanged(it.toString()) }
            )

            // Once the input grows to a new line, keep the list bottom clear of the input field
            messageWatchers += messageText.addTextChangedListener(beforeTextChanged = { text, _, _, _ ->
                if (text?.contains('\n') == true) {
                    // measuredHeight is only current after the next layout pass, so the padding is
                    // set from a one-shot global layout listener. For example, a 120 px input
                    // gives a bottom padding of 120 plus the converted 10.
                    messageText.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            messageText.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            binding.commentsList.setPadding(
                                0,
                                0,
                                0,
                                messageText.measuredHeight + with(Converters) { 10.toDp }
                            )
                        }
                    })
                }
            })
        }
    }

    /**
     * Uses parentFragment rather than requireParentFragment, so a missing parent skips removal
     * instead of throwing.
     */
    override fun onDestroyView() {
        (parentFragment as? ProblemFragment)?.binding?.messageText?.let { input ->
            messageWatchers.forEach(input::removeTextChangedListener)
        }
        messageWatchers.clear()
        super.onDestroyView()
    }

    private fun addLoadStateListener() = binding.run {
        // Only the refresh state is handled here; append and prepend states are shown by the
        // header and footer adapters.
        commentsAdapter?.addLoadStateListener { loadState ->
            when (val refresh = loadState.refresh) {
                is LoadState.Loading -> {
                    progress.progress.visible()
                    noMessages.gone()
                }
                is LoadState.NotLoading -> {
                    progress.progress.gone()
                    binding.refresh.isRefreshing = false
                }
                is LoadState.Error -> {
                    with(Toast) { this@CommentsFragment.showToast(refresh.error.message.toString()) }
                    progress.progress.gone()
                    binding.refresh.isRefreshing = false
                }
            }
        }
    }

    private fun onPageUpdated() {
        // Collection pauses while the fragment's view is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            // On each page update, an empty snapshot shows the "no messages" label and a non-empty
            // one hides it; a null adapter also shows the label.
            commentsAdapter?.onPagesUpdatedFlow?.collectLatest {
                commentsAdapter?.snapshot()?.let {
                    binding.noMessages.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
                    binding.commentsList.requestFocus()
                } ?: binding.noMessages.visible()
            }
        }
    }

    /**
     * The button state comes from the input's current text, not from the argument. Empty or
     * whitespace-only text makes the button unclickable and gray.
     */
    private fun onMessageChanged(message: String) {
        (requireParentFragment() as? ProblemFragment)?.binding?.run {
            if (messageText.text.isNullOrBlank()) {
                messageSend.isClickable = false
                messageSend.setTint(R.color.color_dusty_gray)
            } else {
                messageSend.isClickable = true
                messageSend.setTint(R.color.color_denim)
            }
        }
    }

    private fun onSendClick() {
        (requireParentFragment() as? ProblemFragment)?.binding?.run {
            // Blank text is rejected again here, so a click that still gets through sends nothing.
            if (messageText.text.isNullOrBlank()) return

            // The input stays disabled and the button hidden until observeLiveMessages handles a
            // Success or Error result.
            messageText.disable()
            messageSendProgress.progress.visible()
            messageSend.invisible()

            sharedViewModel.problem.value?.let {
                viewModel.sendMessage(
                    problem = it,
                    message = messageText.text.toString()
                )
            }

            messageText.text?.clear()
        }
    }

    override fun observeViewModel() {
        // The two collectors run as sibling coroutines, because each collectLatest suspends for as
        // long as its flow lasts and would otherwise block the other.
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            launch { observeComments() }
            launch { observeLiveMessages() }
        }
    }

    private suspend fun observeComments() {
        // setProblem is called before comments is read; if no problem is set and comments is null,
        // nothing is collected.
        sharedViewModel.problem.value?.let { viewModel.setProblem(it) }

        viewModel.comments?.collectLatest {
            // The emptiness check reads the adapter's snapshot before submitData, so it reflects
            // the previously shown pages.
            binding.noMessages.visibility = if (commentsAdapter?.snapshot().isNullOrEmpty()) View.VISIBLE else View.GONE
            commentsAdapter?.submitData(it)
        }
    }

    private suspend fun observeLiveMessages() {
        viewModel.liveComment.collectLatest {
            when (it) {
                is ResultWrapper.Success -> {
                    // The paged source is refreshed so that the posted comment appears in the
                    // list.
                    commentsAdapter?.refresh()
                    (requireParentFragment() as? ProblemFragment)?.binding?.run {
                        messageSendProgress.progress.gone()
                        messageText.enable()
                        messageSend.setTint(R.color.color_denim)
                        messageSend.visible()
                    }
                }
                is ResultWrapper.Error -> {
                    with(Toast) {
                        this@CommentsFragment.showToast(
                            it.message ?: "Не удалось отправить сообщение"
                        )
                    }
                    (requireParentFragment() as? ProblemFragment)?.binding?.run {
                        messageSendProgress.progress.gone()
                        messageText.enable()
                        // After an error the input is cleared once more and re-enabled.
                        messageText.text?.clear()
                        messageSend.setTint(R.color.color_denim)
                        messageSend.visible()
                    }
                }
                is ResultWrapper.Loading -> {
                    (requireParentFragment() as? ProblemFragment)?.binding?.run {
                        messageSendProgress.progress.visible()
                    }
                }
                // A null value from liveComment changes nothing in the UI.
                null -> Unit
            }
        }
    }
}
