/*
 * Displays the user's own questions as paged cards and reports taps on a card to an attached
 * delegate. PagingDataAdapter diffs incoming pages with diffUtils. onCreateViewHolder inflates the
 * card and hands each holder the delegate held at that moment. onBindViewHolder only assigns the
 * holder's question, and that setter fills every view and rewires click handling. attachDelegate
 * must therefore run before holders are created, because holders made earlier keep a null delegate
 * and ignore clicks.
 */
package com.daldavo.mobile.ui.my_questions.feed.adapter

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.doOnNextLayout
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.core.date.DateUtil
import com.daldavo.core.date.DateUtil.toPatternString
import com.daldavo.core.recycler_view.fixTextSelection
import com.daldavo.domain.models.questions.Question
import com.daldavo.domain.models.questions.QuestionStatus
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemMyQuestionBinding

@Suppress("ClickableViewAccessibility")
class MyQuestionsAdapter : PagingDataAdapter<Question, MyQuestionsAdapter.ViewHolder>(diffUtils) {

    companion object {
        /**
         * Rows are matched by id, so an edited question animates in place; the change is detected
         * through Question's equals.
         */
        private val diffUtils = object : DiffUtil.ItemCallback<Question>() {
            override fun areItemsTheSame(
                oldItem: Question,
                newItem: Question,
            ): Boolean = oldItem.id == newItem.id

            override fun areContentsTheSame(
                oldItem: Question,
                newItem: Question,
            ): Boolean = oldItem == newItem
        }
    }

    /**
     * Stays null until attachDelegate is called; each ViewHolder copies the reference once, so a
     * later attach doesn't reach holders that already exist.
     */
    private var myQuestionsAdapterDelegate: MyQuestionsAdapterDelegate? = null

    fun attachDelegate(questionsAdapterDelegate: MyQuestionsAdapterDelegate) {
        this.myQuestionsAdapterDelegate = questionsAdapterDelegate
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            item = ItemMyQuestionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            ),
            myQuestionsAdapterDelegate = myQuestionsAdapterDelegate,
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem can return null for a placeholder row; the setter ignores null, so the holder
        // keeps showing whatever it bound last.
        holder.question = getItem(position)
    }

    class ViewHolder(
        private val item: ItemMyQuestionBinding,
        private val myQuestionsAdapterDelegate: MyQuestionsAdapterDelegate?,
    ) : RecyclerView.ViewHolder(item.root) {

        var question: Question? = null
            set(newValue) {
                // A null assignment is a no-op: neither the backing field nor any view is cleared.
                if (newValue != null) {
                    field = newValue
                    with(item) {
                        title.text = newValue.title
                        // A question without a date sets the text to null, which empties the view
                        // instead of leaving the previous row's date.
                        date.text = newValue.date?.toPatternString(
                            DateUtil.Patterns.DD_MM_YYYY__hhmm.pattern,
                        )
                        message.text = newValue.text
                        // Runs once, after the new text is laid out, to cut it at the last visible
                        // line. For example, with maxLines 3 and 5 laid-out lines, end is
                        // getLineEnd(2), the text is replaced by its first end characters plus
                        // "...", and the view lays out again. When no positive maxLines is set,
                        // all lines count, end reaches the text length and nothing is cut.
                        message.doOnNextLayout {
                            val layout = message.layout
                            val maxLines = message.maxLines.takeIf { it > 0 } ?: layout.lineCount
                            val end = layout.getLineEnd(minOf(layout.lineCount, maxLines) - 1)
                            if (end < layout.text.length) {
                                message.text = layout.text
                                    .subSequence(0, end)
                                    .toString()
                                    .let { "$it..." }
                            }
                        }
                        number.text =
                            itemView.context.getString(
                                R.string.question_number,
                                newValue.id,
                            )
                        val answersCount = newValue.activityCount
                        answersCounter.text =
                            itemView.context.getString(
                                R.string.problems_message_count,
                                answersCount,
                            )
                        // The counter text is still formatted for zero, but the view is hidden.
                        answersCounter.isVisible = answersCount > 0
                        val textColor: Int
                        val backgroundColor: Int
                        val statusText: String
                        // The when is used as an expression target for three vals, so every status
                        // must assign all of them. Moderation and rejected share the gray palette.
                        // In-progress and answered tint the badge with the same color as its text.
                        when (newValue.status) {
                            QuestionStatus.OnModeration -> {
                                textColor = status.resources.getColor(R.color.color_oslo_gray, null)
                                backgroundColor = status.resources.getColor(R.color.color_dusty_gray, null)
                                statusText = status.context.getString(R.string.question_on_moderation)
                            }

                            QuestionStatus.Rejected -> {
                                textColor = status.resources.getColor(R.color.color_oslo_gray, null)
                                backgroundColor = status.resources.getColor(R.color.color_dusty_gray, null)
                                statusText = status.context.getString(R.string.question_rejected)
                            }

                            QuestionStatus.InProgress -> {
                                textColor = status.resources.getColor(R.color.color_red_orange, null)
                                backgroundColor = textColor
                                statusText = status.context.getString(R.string.question_in_progress)
                            }

                            QuestionStatus.Answered -> {
                                textColor = status.resources.getColor(R.color.color_cerulean, null)
                                backgroundColor = textColor
                                statusText = status.context.getString(R.string.question_answered)
                            }
                        }
                        status.setTextColor(textColor)
                        // Tints the badge's existing background drawable rather than setting a new
                        // one.
                        status.background.setTint(backgroundColor)
                        status.text = statusText
                        val questionRating = newValue.rating
                        // A missing rating hides the bar; a present one is shown as a float, such
                        // as 4 → 4.0f stars.
                        if (questionRating != null) {
                            rating.rating = questionRating.toFloat()
                            rating.isVisible = true
                        } else {
                            rating.isVisible = false
                        }
                        title.fixTextSelection()
                        message.fixTextSelection()
                        // A new detector is built on every bind, so its callbacks capture the
                        // question now being shown rather than a recycled row's.
                        val gestureDetector = GestureDetectorCompat(
                            root.context,
                            GestureDetector.SimpleOnGestureListener(),
                        )
                        gestureDetector.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {

                            // Fires only once the double-tap timeout passes without a second tap,
                            // so double taps used for text selection don't open the question.
                            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                                myQuestionsAdapterDelegate?.onMyQuestionClicked(newValue)
                                return false
                            }

                            override fun onDoubleTap(e: MotionEvent): Boolean {
                                return false
                            }

                            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                                return false
                            }
                        },)
                        // Title and message intercept touches for text selection, so taps are forwarded manually
                        val listener = View.OnTouchListener { v, event ->
                            gestureDetector.onTouchEvent(event)
                            // Returning false leaves the event to the TextView, keeping selection
                            // working alongside the forwarded tap.
                            return@OnTouchListener false
                        }
                        // Handles taps on the card outside the title and message, which consume
                        // their own touches.
                        root.setOnClickListener {
                            myQuestionsAdapterDelegate?.onMyQuestionClicked(newValue)
                        }
                        title.setOnTouchListener(listener)
                        message.setOnTouchListener(listener)
                    }
                }
            }
    }
}
