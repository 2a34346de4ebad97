/*
 * Shows the details of one question, chosen by the questionId navigation argument, and lets the
 * question's owner rate its answer. When the view is created, it asks QuestionViewModel to load
 * the details, refreshes two activity-shared feed view models, sets the click listeners, and then
 * starts collectors for three view-model flows. The question-details flow switches between the
 * progress, error and content states and fills the views. The display-mode flow then chooses
 * between showing the author and showing the rating form. The expand and collapse handlers swap
 * listeners on the same views, so taps alternate, and each handler re-reads the text from the
 * latest details value.
 */
package com.daldavo.mobile.ui.question

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daldavo.core.date.DateUtil
import com.daldavo.core.extensions.disable
import com.daldavo.core.extensions.enable
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.extensions.visibleIf
import com.daldavo.core.text.collapseTextView
import com.daldavo.core.text.expandTextView
import com.daldavo.core.text.isEllipsized
import com.daldavo.core.ui.AlertDialog
import com.daldavo.core.ui.HighlightedTextContent
import com.daldavo.core.ui.getHtmlText
import com.daldavo.core.ui.onEllipsized
import com.daldavo.core.ui.Toast
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.core.wrapper.getIfSuccess
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.questions.QuestionStatus
import com.daldavo.mobile.GlideExtended
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentQuestionBinding
import com.daldavo.mobile.ui.my_questions.feed.MyQuestionsFeedViewModel
import com.daldavo.mobile.ui.questions_feed.QuestionsFeedViewModel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlin.math.roundToInt
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Supplies BaseFragment's handleView and observeViewModel, which onViewCreated calls in that order
 * after starting the load.
 */
class QuestionFragment : Fragment(), BaseFragment {

    /**
     * Assigned in onCreateView, so any access before that point throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentQuestionBinding

    /**
     * Scoped to this fragment through Koin, so it holds the loaded question and the rating result
     * for this screen only.
     */
    private val viewModel: QuestionViewModel by viewModel()
    private val args: QuestionFragmentArgs by navArgs()
    /**
     * Koin's sharedViewModel resolves these two from the host activity, so refreshing them here
     * affects the feed screens that use the same instances.
     */
    private val myQuestionsViewModel: MyQuestionsFeedViewModel by sharedViewModel()
    private val questionsViewModel: QuestionsFeedViewModel by sharedViewModel()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentQuestionBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This runs on every view creation, including a return from the back stack, so the details
        // are fetched again each time.
        viewModel.loadQuestionDetails(args.questionId)
        // Both shared feeds are asked to refresh each time this view is created, independently of
        // the detail load above.
        refreshQuestionsFeeds()

        handleView()
        observeViewModel()
    }

    /**
     * Calls refresh on both shared feed view models, my-questions first.
     */
    private fun refreshQuestionsFeeds() {
        myQuestionsViewModel.refresh()
        questionsViewModel.refresh()
    }

    /**
     * Installs the initial listeners. The expand and collapse handlers later replace these same
     * listeners, so each tap flips the next action.
     */
    override fun handleView() {
        with(binding) {
            expandQuestion.setOnClickListener { onQuestionExpandClicked() }
            answerTitleContainer.setOnClickListener { onAnswerExpandClicked() }
            answerExpand.setOnClickListener { onAnswerExpandClicked() }
            publish.setOnClickListener { onPublishClicked() }
            // Publish is enabled only for a positive rating. Clearing the bar back to 0 disables
            // it again.
            rate.setOnRatingBarChangeListener { _, rating, _ -> publish.isEnabled = rating > 0 }
        }
    }

    private fun onPublishClicked() {
        // RatingBar reports a Float, and roundToInt rounds halves up: 3.5 is sent as 4, and 2.4 is
        // sent as 2.
        viewModel.rateQuestion(args.questionId, binding.rate.rating.roundToInt())
    }

    private fun onQuestionExpandClicked() {
        with(binding) {
            // The text comes from the current details value. If that value is not a Success, an
            // empty string is expanded instead.
            question.expandTextView(viewModel.questionDetails.value.getIfSuccess()?.data?.question ?: "")
            // Rebinding the listener makes the next tap on the same button collapse the text.
            expandQuestion.setOnClickListener { onQuestionCollapseClicked() }
            expandQuestion.text = getString(R.string.question_collapse)
        }
    }

    private fun onQuestionCollapseClicked() {
        with(binding) {
            // Mirrors onQuestionExpandClicked. It restores the collapsed text and points the
            // button back to expanding.
            question.collapseTextView(viewModel.questionDetails.value.getIfSuccess()?.data?.question ?: "")
            expandQuestion.setOnClickListener { onQuestionExpandClicked() }
            expandQuestion.text = getString(R.string.question_expand)
        }
    }


    private fun onAnswerExpandClicked() {
        with(binding) {
            // The answer is rebuilt from HTML with the same two highlight rules used in
            // observeQuestionDetails: the first label is hidden and the second is styled as a
            // subtitle. These three call sites must stay in step.
            answer.expandTextView(
                getHtmlText(
                    requireContext(),
                    htmlText = viewModel.questionDetails.value.getIfSuccess()?.data?.answer ?: "",
                    highlightedTextContent = *arrayOf(
                        HighlightedTextContent.Hidden("Ответ"),
                        HighlightedTextContent.AsSubtitle("Правовое обоснование")
                    )
                )
            )
            // The arrow switches to the "less" icon to match the expanded state. A null theme
            // resolves the drawable with no theme attributes.
            answerArrowShowMore.setImageDrawable(
                ResourcesCompat.getDrawable(
                    /* res = */ resources,
                    /* id = */ R.drawable.ic_expand_less,
                    /* theme = */ null
                )
            )
            // The title row and the expand button both switch to collapsing, so either one toggles
            // the answer back.
            answerTitleContainer.setOnClickListener { onAnswerCollapseClicked() }
            answerExpand.setOnClickListener { onAnswerCollapseClicked() }
            answerExpand.text = getString(R.string.question_collapse)
        }
    }

    /**
     * Collapses the answer back to its truncated form and restores the expand arrow, listeners and
     * label.
     */
    private fun onAnswerCollapseClicked() {
        with(binding) {
            answer.collapseTextView(
                getHtmlText(
                    requireContext(),
                    htmlText = viewModel.questionDetails.value.getIfSuccess()?.data?.answer ?: "",
                    highlightedTextContent = *arrayOf(
                        HighlightedTextContent.Hidden("Ответ"),
                        HighlightedTextContent.AsSubtitle("Правовое обоснование")
                    )
                )
            )
            // In this callback the ellipsized flag is not checked. The shown text is always
            // replaced with the text held by the layout, and then made selectable.
            answer.onEllipsized {
                answer.text = answer.layout.getText()
                answer.setTextIsSelectable(true)
            }
            answerArrowShowMore.setImageDrawable(
                ResourcesCompat.getDrawable(
                    /* res = */ resources,
                    /* id = */ R.drawable.ic_expand_more,
                    /* theme = */ null
                )
            )
            answerTitleContainer.setOnClickListener { onAnswerExpandClicked() }
            answerExpand.setOnClickListener { onAnswerExpandClicked() }
            // This uses the answer_expand string, while the question button uses question_expand.
            answerExpand.text = getString(R.string.answer_expand)
        }
    }

    override fun observeViewModel() {
        // Each collector runs in its own child coroutine because collectLatest suspends until its
        // flow completes, so sequential calls would never reach the later ones. launchWhenStarted
        // pauses all three while the fragment's view is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch { observeDisplayMode() }
            launch { observeQuestionDetails() }
            launch { observeRateQuestion() }
        }
    }

    /**
     * OtherQuestion hides the rating form and shows the author's name and avatar. MyQuestion shows
     * or hides the rating form. While the mode is still null, nothing changes.
     */
    private suspend fun observeDisplayMode() {
        viewModel.displayMode.collectLatest {
            when (it) {
                is QuestionViewModel.DisplayMode.OtherQuestion -> with(binding) {
                    rateContainer.gone()
                    author.visible()
                    // When author is null, run is skipped and the name text is set to null.
                    author.text = it.question.author?.run {
                        "${firstName} ${secondName}"
                    }
                    avatar.visible()
                    // Glide shows the ic_avatar_new placeholder until the avatar loads.
                    // DiskCacheStrategy.ALL caches both the source image and the transformed image
                    // on disk.
                    GlideExtended.with(requireContext())
                        .load(it.question.author?.avatar)
                        .placeholder(R.drawable.ic_avatar_new)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(avatar)
                }

                /**
                 * If question is my own
                 */
                is QuestionViewModel.DisplayMode.MyQuestion -> with(binding) {
                    // A null or non-positive rating means the owner has not rated the answer yet,
                    // so the rating form is offered, once there is an answer to rate.
                    it.question.rating.let { rating ->
                        if (it.question.status == QuestionStatus.Answered && (rating == null || rating <= 0)) {
                            rateContainer.visibility = View.VISIBLE
                        } else {
                            rateContainer.visibility = View.GONE
                        }
                    }
                }
                null -> Unit
            }
        }
    }

    /**
     * Collects the details result. Loading shows the spinner, Error hides the content and shows a
     * toast with the message, and Success renders every field.
     */
    private suspend fun observeQuestionDetails() {
        viewModel.questionDetails.collectLatest { result ->
            if (result is ResultWrapper.Loading) {
                binding.progress.progress.visible()
                binding.content.gone()
            } else if (result is ResultWrapper.Error) {
                binding.progress.progress.gone()
                binding.content.gone()
                with(Toast) { showToast(result.message.toString()) }
            } else if (result is ResultWrapper.Success) {
                // This is called on each Success emission before rendering, ahead of the
                // display-mode collector's reaction.
                viewModel.checkIsMyQuestion(result.data)
                // Inside with(binding), this local shadows the binding's question view. From here
                // on, plain question is the data and this.question is the TextView.
                val question = result.data
                with(binding) {
                    progress.progress.gone()
                    content.visible()
                    number.text = getString(R.string.question_number, question.id)
                    date.text = with(DateUtil) {
                        // A null date leaves the date text null.
                        question.date?.toPatternString(DateUtil.Patterns.DD_MM_YYYY__hhmm.pattern)
                    }
                    category.text = question.title

                    // Renders the collapsed question first. The callback below runs once the
                    // layout is known, and only then can truncation be measured.
                    this.question.collapseTextView(question.question)
                    this.question.onEllipsized {
                        // Compares what the view shows with the full question text, so the expand
                        // button appears only when the text was actually cut.
                        val ellipsized = isEllipsized(this.question, question.question)
                        Log.i("dskflsdljfsjd", ellipsized.toString())
                        expandQuestion.visibleIf(ellipsized)
                    }

                    // An empty answer hides the whole answer block. Otherwise the answer gets the
                    // same HTML rendering as the expand and collapse handlers.
                    if (question.answer.isEmpty()) {
                        answerContainer.gone()
                    } else {
                        answerContainer.visible()
                        answer.collapseTextView(
                            getHtmlText(
                                requireContext(),
                                htmlText = question.answer,
                                highlightedTextContent = *arrayOf(
                                    HighlightedTextContent.Hidden("Ответ"),
                                    HighlightedTextContent.AsSubtitle("Правовое обоснование")
                                )
                            )
                        )
                        // When the answer is ellipsized, its text is replaced by the layout's text
                        // with three dots appended, and the expand button and arrow become
                        // visible. Selection is enabled in either case.
                        answer.onEllipsized {
                            if (it) {
                                val text = answer.layout.text.toString()
                                answer.text = "$text..."
                                answerExpand.visible()
                                answerArrowShowMore.visible()
                            }
                            answer.setTextIsSelectable(true)
                        }
                    }

                    // Only a positive rating is shown. With null or 0, the rating view keeps the
                    // visibility it already had.
                    question.rating?.let { rating ->
                        if (rating > 0) {
                            this.rating.rating = rating.toFloat()
                            this.rating.visible()
                        }
                    }

                    // Copies the binding's status view into a local, so below, status means the
                    // view and question.status means the enum.
                    val status = status
                    // These three values are declared without initial values, and every branch of
                    // the when assigns all three. A new QuestionStatus value therefore needs its
                    // own branch here.
                    val statusTextColor: Int
                    val backgroundTint: Int
                    val statusText: String?
                    when (question.status) {
                        QuestionStatus.OnModeration -> {
                            statusTextColor = status.resources.getColor(R.color.color_oslo_gray, null)
                            backgroundTint = status.resources.getColor(R.color.color_dusty_gray, null)
                            statusText = status.context.getString(R.string.question_on_moderation)
                        }
                        QuestionStatus.InProgress -> {
                            statusTextColor = status.resources.getColor(R.color.color_red_orange, null)
                            // In-progress and answered statuses tint the badge with the text
                            // colour. Moderation and rejected statuses use a separate grey pair.
                            backgroundTint = statusTextColor
                            statusText = status.context.getString(R.string.question_in_progress)
                        }
                        QuestionStatus.Rejected -> {
                            statusTextColor = status.resources.getColor(R.color.color_oslo_gray, null)
                            backgroundTint = status.resources.getColor(R.color.color_dusty_gray, null)
                            statusText = status.context.getString(R.string.question_rejected)
                        }
                        QuestionStatus.Answered -> {
                            statusTextColor = status.resources.getColor(R.color.color_cerulean, null)
                            backgroundTint = statusTextColor
                            statusText = status.context.getString(R.string.question_answered)
                        }
                    }
                    status.setTextColor(statusTextColor)
                    // The tint is applied to the status view's existing background drawable.
                    status.background.setTint(backgroundTint)
                    status.text = statusText
                }
            }
        }
    }

    /**
     * Loading disables publish so the rating is not sent twice, and Error re-enables it and shows
     * a toast. Success hides the form, shows a confirmation dialog and then shows the final
     * rating.
     */
    private suspend fun observeRateQuestion() {
        viewModel.rateQuestion.collectLatest { response ->
            if (response is ResultWrapper.Loading) {
                binding.publish.disable()
            } else if (response is ResultWrapper.Error) {
                binding.publish.enable()
                with(Toast) { showToast(response.message.toString()) }
            } else if (response is ResultWrapper.Success) {
                with(binding) {
                    rateContainer.gone()

                    with(AlertDialog) {
                        // The app-rating prompt is chained from this dialog's onDismiss, so it can
                        // only appear after the confirmation closes.
                        this@QuestionFragment.showAlertDialogSafe(
                            message = "Ответ успешно оценен",
                            positiveButtonText = "Закрыть",
                            positiveButton = { dialog, _ -> dialog.dismiss() },
                            onDismiss = {
                                if (response.data.rating?.equals(5) == true) {
                                    // This prompt appears only when the rating in the response
                                    // equals 5. A null rating or any other value ends the flow at
                                    // the first dialog.
                                    this@QuestionFragment.showAlertDialog(
                                        message = "Оцените, пожалуйста, работу приложения",
                                        title = "Оценить приложение",
                                        positiveButtonText = "Оценить",
                                        positiveButton = { _, _ ->
                                            try {
                                                // Opens the store page for this app's own package
                                                // through the market scheme. NO_HISTORY keeps the
                                                // opened screen out of the history stack.
                                                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${requireContext().applicationContext.packageName}")).apply {
                                                    addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or
                                                            Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET or
                                                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                                                })
                                            } catch (e: ActivityNotFoundException) {
                                                // If no activity handles the market scheme, the same
                                                // package page is opened as a web URL instead.
                                                startActivity(
                                                    Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=${requireContext().applicationContext.packageName}"))
                                                )
                                            }
                                        },
                                        negativeButtonText = "Закрыть",
                                        negativeButton = { dialog, _ -> dialog.dismiss() }
                                    )
                                }
                            })
                    }

                    // The rating view is made visible before its value is set. A null or
                    // non-positive rating in the response leaves the bar at its previous value.
                    rating.visible()
                    response.data.rating?.let { rating ->
                        if (rating > 0) {
                            this.rating.rating = rating.toFloat()
                        }
                    }
                }
            }
        }
    }
}
