/*
 * Shows a problem's timeline as a paged list and lets the owner mark the problem solved or closed
 * with a comment and a rating. onViewCreated builds the ProcessAdapter, wires the refresh and
 * button handlers, then starts five collectors under the view lifecycle: timeline pages into the
 * adapter, the shared display mode, the close and resolve results, and the days-left counter. The
 * problem comes from the ProblemViewModel shared with the host and is handed to the local
 * TimelineViewModel before its timeline is read. A successful close or resolve refreshes the list,
 * records the new status in both view models and may ask for an app rating.
 */
package com.daldavo.mobile.ui.problem.tabs.timeline

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import com.daldavo.core.downloader.FileDownloader.downloadFilePrivateIfNotExists
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.ui.AlertDialog.showAlertDialog
import com.daldavo.core.ui.Toast.showToast
import com.daldavo.core.ui.setDrawableTint
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.file.Attachment
import com.daldavo.domain.models.problem.ProblemStatus
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentTimelineBinding
import com.daldavo.mobile.ui.problem.ProblemViewModel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements ProcessAdapterDelegate and attaches itself to the adapter; openFile is its override
 * of that delegate.
 */
class TimelineFragment : Fragment(), BaseFragment, ProcessAdapterDelegate {

    /**
     * Obtained through Koin's sharedViewModel, so it is scoped to the host activity and carries
     * the problem and display mode set outside this fragment; viewModel below is this fragment's
     * own.
     */
    private val sharedViewModel: ProblemViewModel by sharedViewModel()
    private val viewModel: TimelineViewModel by viewModel()

    /**
     * Assigned in onCreateView; every handler and collector reads it, so none may run before that
     * point.
     */
    lateinit var binding: FragmentTimelineBinding
    /**
     * Replaced with a new adapter in each onViewCreated, so a recreated view never reuses the old
     * one; callers use null-safe access.
     */
    var processAdapter: ProcessAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentTimelineBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        processAdapter = ProcessAdapter()
        processAdapter?.attachDelegate(this)
        binding.processList.adapter = processAdapter

        // Both handleView and observeViewModel use processAdapter, so the adapter must be created
        // and attached first.
        handleView()
        observeViewModel()
    }

    override fun handleView() {
        addLoadStateListener()
        onPageUpdated()

        // Pull-to-refresh reloads from the paging source; the spinner is stopped by the load-state
        // listener once refresh reaches NotLoading or Error.
        binding.refresh.setOnRefreshListener {
            processAdapter?.refresh()
        }

        binding.solve.setOnClickListener {
            onSolveProblemClick()
        }

        binding.close.setOnClickListener {
            onCloseProblemClick()
        }
    }

    /**
     * Toggles the solve comment panel while keeping at most one panel open. Example: close panel
     * open, solve tapped: onCloseProblemClick collapses it (finding the solve panel hidden, it
     * does not call back), then the solve panel opens, the button turns ebony clay and the comment
     * field gets focus. Tapping again hides it and restores denim.
     */
    private fun onSolveProblemClick() {
        if (binding.closeComment.container.visibility == View.VISIBLE) {
            onCloseProblemClick()
        }
        if (binding.solveComment.container.visibility == View.VISIBLE) {
            binding.solve.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_denim))
            binding.solve.setDrawableTint(R.color.color_denim)
            binding.solveComment.container.gone()
        } else {
            binding.solve.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_ebony_clay))
            binding.solve.setDrawableTint(R.color.color_ebony_clay)
            binding.solveComment.container.visible()
            lifecycleScope.launch {
                binding.solveComment.comment.requestFocus()
            }
        }
    }

    /**
     * Mirror of onSolveProblemClick for the close panel; an open solve panel is collapsed first,
     * and that call finds the close panel hidden so it does not call back here.
     */
    private fun onCloseProblemClick() {
        if (binding.solveComment.container.visibility == View.VISIBLE) {
            onSolveProblemClick()
        }
        if (binding.closeComment.container.visibility == View.VISIBLE) {
            binding.close.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_denim))
            binding.close.setDrawableTint(R.color.color_denim)
            binding.closeComment.container.gone()
        } else {
            binding.close.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_ebony_clay))
            binding.close.setDrawableTint(R.color.color_ebony_clay)
            binding.closeComment.container.visible()
            lifecycleScope.launch {
                binding.closeComment.comment.requestFocus()
            }
        }
    }

    /**
     * Reacts to the refresh state only; append and prepend states are ignored. Loading hides the
     * empty label, NotLoading and Error stop both spinners, and Error also toasts its message,
     * which reads "null" when the error has none.
     */
    private fun addLoadStateListener() {
        processAdapter?.addLoadStateListener { combinedLoadStates ->
            when (combinedLoadStates.refresh) {
                is LoadState.Loading -> {
                    binding.progress.progress.visible()
                    binding.noMessages.gone()
                }
                is LoadState.NotLoading -> {
                    binding.progress.progress.gone()
                    binding.refresh.isRefreshing = false
                }
                is LoadState.Error -> {
                    val state = combinedLoadStates.refresh as LoadState.Error
                    showToast(state.error.message.toString())
                    binding.progress.progress.gone()
                    binding.refresh.isRefreshing = false
                }
            }
        }
    }

    /**
     * Re-evaluates the empty label after every page update: an itemCount of 0 shows it, any other
     * count hides it. launchWhenStarted pauses collection while the view is below STARTED.
     */
    private fun onPageUpdated() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            processAdapter?.onPagesUpdatedFlow?.collectLatest {
                binding.noMessages.visibility = if (processAdapter?.itemCount == 0) View.VISIBLE else View.GONE
            }
        }
    }

    override fun observeViewModel() {
        // Each collector runs in its own child coroutine, because each collect suspends
        // indefinitely and would otherwise block the ones after it.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch { observeTimeline() }
            launch { observeDisplayMode() }
            launch { observeCloseProblem() }
            launch { observeResolveProblem() }
            launch { observeDaysLeft() }
        }
    }

    /**
     * Returns without collecting when the shared problem is still null, and observeViewModel calls
     * it once, so the timeline is then not observed. A null timeline flow ends the call too.
     */
    internal suspend fun observeTimeline() {
        val problem = sharedViewModel.problem.value ?: return
        viewModel.setProblem(problem)

        viewModel.timeline?.collectLatest { processes ->
            binding.progress.progress.gone()
            // The snapshot is read before the new PagingData is submitted below, so this reflects
            // the previously shown items.
            binding.noMessages.visibility = if (processAdapter?.snapshot().isNullOrEmpty()) {
                View.VISIBLE
            } else {
                View.GONE
            }

            // Send handlers are rebound on every emission; each captures the problem's identity
            // and reads the comment text and rating progress at tap time.
            binding.solveComment.send.setOnClickListener {
                viewModel.setProblemResolved(
                    caseId = problem.identity,
                    comment = binding.solveComment.comment.text.toString(),
                    rating = binding.solveComment.rating.progress
                )
            }
            binding.closeComment.send.setOnClickListener {
                viewModel.setProblemClosed(
                    caseId = problem.identity,
                    comment = binding.closeComment.comment.text.toString(),
                    rating = binding.closeComment.rating.progress
                )
            }

            // A null adapter drops the emission, after the send handlers have already been bound.
            val adapter = processAdapter ?: return@collectLatest

            // Privacy is on when the problem is not the user's own, and is set before the pages
            // are submitted.
            adapter.setProcessPrivacy(!sharedViewModel.isMyProblem(problem))
            adapter.submitData(processes)
        }
    }

    /**
     * Own problem in progress shows the solve and close buttons, another's hides them; both show
     * the status text from the mode's string resource. Either resolved mode hides the buttons and
     * the status text, and any other mode leaves the views unchanged.
     */
    internal suspend fun observeDisplayMode() {
        sharedViewModel.displayMode.collectLatest { mode ->
            when(mode) {
                is ProblemViewModel.DisplayMode.MyProblemInProgress -> {
                    showEditLayout()
                    binding.timelineStatus.text = getString(mode.status)
                    binding.timelineStatus.visible()
                }
                is ProblemViewModel.DisplayMode.OtherProblemInProgress -> {
                    hideEditLayout()
                    binding.timelineStatus.text = getString(mode.status)
                    binding.timelineStatus.visible()
                }
                is ProblemViewModel.DisplayMode.MyProblemResolved,
                is ProblemViewModel.DisplayMode.OtherProblemResolved -> {
                    hideEditLayout()
                    binding.timelineStatus.gone()
                }
                else -> {}
            }
        }
    }

    /**
     * The description shows for any status other than Answered, including when the local problem
     * is null.
     */
    private fun showEditLayout() {
        if (viewModel.problem?.status == ProblemStatus.Answered) {
            binding.timelineStatusDescription.gone()
        } else {
            binding.timelineStatusDescription.visible()
        }
        binding.solve.visible()
        binding.close.visible()
    }

    /**
     * Also collapses both comment panels, so a panel left open disappears with its buttons.
     */
    private fun hideEditLayout() {
        binding.timelineStatusDescription.gone()
        binding.solve.gone()
        binding.close.gone()

        binding.solveComment.container.gone()
        binding.closeComment.container.gone()
    }

    /**
     * On success, refreshes the list, records Closed in both view models and hides the days-left
     * block; after a 600 ms pause the rating prompt is requested only when the returned rating is
     * 5. collectLatest cancels this block on a newer emission, so a result arriving during the
     * pause skips the prompt.
     */
    internal suspend fun observeCloseProblem() {
        viewModel.closeProblem.collectLatest { result ->
            when (result) {
                is ResultWrapper.Success -> {
                    binding.progress.progress.gone()
                    processAdapter?.refresh()
                    sharedViewModel.setProblemClosed()
                    viewModel.setProblemStatus(ProblemStatus.Closed)
                    binding.timeLeftContainer.gone()
                    delay(600)
                    rateApp(result.data.rating == 5)
                }
                is ResultWrapper.Error -> {
                    binding.progress.progress.gone()
                    showToast(result.message.toString())
                }
                is ResultWrapper.Loading -> binding.progress.progress.visible()
            }
        }
    }

    /**
     * Same sequence as observeCloseProblem, recording Solved instead of Closed.
     */
    internal suspend fun observeResolveProblem() {
        viewModel.resolveProblem.collectLatest { result ->
            when (result) {
                is ResultWrapper.Success -> {
                    binding.progress.progress.gone()
                    processAdapter?.refresh()
                    sharedViewModel.setProblemSolved()
                    viewModel.setProblemStatus(ProblemStatus.Solved)
                    binding.timeLeftContainer.gone()
                    delay(600)
                    rateApp(result.data.rating == 5)
                }
                is ResultWrapper.Error -> {
                    binding.progress.progress.gone()
                    showToast(result.message.toString())
                }
                is ResultWrapper.Loading -> binding.progress.progress.visible()
            }
        }
    }

    /**
     * Updates the days-left label on each emission once the local problem is set.
     */
    internal suspend fun observeDaysLeft() {
        viewModel.daysLeft.collectLatest { daysLeft ->
            val problem = viewModel.problem ?: return@collectLatest
            // Shown only for the user's own problem. Once shown, the container is hidden only
            // after a resolve or close, or when the server sends no figure.
            if (viewModel.shouldShowTimeLeft().not()) return@collectLatest
            if (sharedViewModel.isMyProblem(problem)) {
                // 0 days shows the expired text, and 3 gives the plural form filled with 3. A null
                // value shows nothing.
                binding.timeLeft.text = daysLeft?.let {
                    if (it == 0) getString(R.string.problem_expired)
                    else resources.getQuantityString(R.plurals.problem_days_left, it, it)
                }
                binding.timeLeftContainer.isVisible = daysLeft != null
            }
        }
    }

    /**
     * A null attachment only shows a toast. Otherwise the file is downloaded to private storage
     * unless it already exists, in which case it is opened; the request sends an apiVersion header
     * of 2 and ignores progress. The work is launched in the activity's lifecycle scope and waits
     * for it to be started.
     */
    override fun openFile(attachment: Attachment?) {
        attachment?.let { file ->
            requireActivity().lifecycleScope.launchWhenStarted {
                requireContext().downloadFilePrivateIfNotExists(
                context = requireContext(),
                downloadUrl = file.path.toString(),
                shouldOpenFileIfExists = true,
                fileNameWithExtension = file.title,
                requestHeaders = mapOf(
                    "apiVersion" to "2"
                ),
                progressBody = {

                }
            )
        } } ?: showToast("Невозможно открыть файл")
    }

    // Opens the store page of the app, falling back to the web page when no store app is installed
    private fun rateApp(shouldShow: Boolean) {
        // Called with true only for a rating of 5; otherwise nothing is shown. The market: intent
        // is flagged to open as a separate task that is not kept in this app's history.
        if (shouldShow) showAlertDialog(
            title = "Оценить приложение",
            message = "Оцените, пожалуйста, работу приложения",
            positiveButtonText = "Оценить",
            positiveButton = { _: DialogInterface, _: Int ->
                val uri = Uri.parse("market://details?id=" + requireContext().applicationContext.packageName)
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
                try {
                    startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    // Reached when no activity handles the market: URI; the web page is opened
                    // without the extra flags.
                    startActivity(Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + requireContext().applicationContext.packageName)
                    ))
                }
            },
            negativeButtonText = "Закрыть",
            negativeButton = { dialog: DialogInterface, _: Int ->
                dialog.dismiss()
            })
    }
}
