/*
 * Binds a paged feed of QuestionsFeedItem values to two kinds of rows: category headers and
 * question cards. getItemViewType turns each item into a ViewType ordinal, and onCreateViewHolder
 * inflates the matching holder. onBindViewHolder casts the item and assigns it to the holder's
 * property, whose setter fills the views. Taps on a question card are sent to a
 * QuestionsAdapterDelegate with the underlying question.
 */
package com.daldavo.mobile.ui.questions_feed.adapter

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.doOnNextLayout
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daldavo.core.date.DateUtil
import com.daldavo.core.extensions.enumValue
import com.daldavo.core.recycler_view.fixTextSelection
import com.daldavo.domain.models.questions.QuestionStatus
import com.daldavo.domain.models.questions.QuestionsFeedItem
import com.daldavo.mobile.GlideExtended
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemQuestionBinding
import com.daldavo.mobile.databinding.ItemQuestionFeedCategoryBinding

class QuestionsAdapter: PagingDataAdapter<QuestionsFeedItem, QuestionsAdapter.ViewHolder>(diffUtils) {

    private var questionsAdapterDelegate: QuestionsAdapterDelegate? = null

    /**
     * This only reaches holders created afterwards, because each question holder keeps the
     * delegate it was given in onCreateViewHolder.
     */
    fun attachDelegate(questionsAdapterDelegate: QuestionsAdapterDelegate) {
        this.questionsAdapterDelegate = questionsAdapterDelegate
    }

    companion object {
        /**
         * Both checks use full equality, so an item with any changed field counts as a different
         * item and is removed and reinserted rather than updated in place.
         */
        private val diffUtils = object : DiffUtil.ItemCallback<QuestionsFeedItem>() {
            override fun areItemsTheSame(oldItem: QuestionsFeedItem, newItem: QuestionsFeedItem): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: QuestionsFeedItem, newItem: QuestionsFeedItem): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder was created for the view type getItemViewType gave this position, so each
        // cast matches the item kind that holder expects.
        if (holder is ViewHolder.Category) {
            holder.category = getItem(position) as QuestionsFeedItem.Category
        } else if (holder is ViewHolder.Question) {
            holder.question = getItem(position) as QuestionsFeedItem.Question
        }
    }

    sealed class ViewHolder(item: View): RecyclerView.ViewHolder(item) {
        class Category(private val item: ItemQuestionFeedCategoryBinding): ViewHolder(item.root) {
            var category: QuestionsFeedItem.Category? = null
                 set(value) {
                     value?.let {
                         field = value
                         item.category.text = value.category
                     }
                 }
        }
        class Question(
            private val item: ItemQuestionBinding,
            private val questionsAdapterDelegate: QuestionsAdapterDelegate?
        ): ViewHolder(item.root) {
            var question: QuestionsFeedItem.Question? = null
                set(value) {
                    value?.let { question ->
                        field = value
                        item.title.text = question.question.title
                        // A null date sets null text, which the TextView shows as empty.
                        item.date.text = question.question.date?.let {
                            DateUtil.toPatternString(it, DateUtil.Patterns.DD_MM_YYYY__hhmm.pattern)
                        }
                        item.message.text = question.question.text
                        // Once laid out, if the message runs past its shown lines, replace it with
                        // the text those lines hold, plus "..."
                        item.message.doOnNextLayout {
                            val layout = item.message.layout
                            val text = layout.text.toString()
                            // For example, with maxLines 3 and a message laid out in 5 lines whose
                            // third line ends at index 120 of 300 characters, the text becomes its
                            // first 120 characters plus "...". If everything fits, end equals the
                            // text length and nothing changes.
                            val lines = minOf(layout.lineCount, item.message.maxLines)
                            if (lines > 0) {
                                val end = layout.getLineEnd(lines - 1)
                                if (end < text.length) {
                                    val textWithEllipsis = text.substring(0, end) + "..."
                                    item.message.text = textWithEllipsis
                                }
                            }
                        }
                        item.author.text = question.question.author?.let { "${it.firstName} ${it.secondName}" }
                        // The question id is the format argument of question_number.
                        item.number.text = itemView.context.getString(R.string.question_number, question.question.id)
                        // Each status yields a text colour, a background tint and a label. In
                        // progress and answered use one colour for both, while on moderation and
                        // rejected use two different colours.
                        val (color1, color2, textStatus) = when(question.question.status) {
                            QuestionStatus.OnModeration -> {
                                Triple(
                                    item.status.resources.getColor(R.color.color_oslo_gray, null),
                                    item.status.resources.getColor(R.color.color_dusty_gray, null),
                                    item.status.context.getString(R.string.question_on_moderation)
                                )
                            }
                            QuestionStatus.InProgress -> {
                                val color = item.status.resources.getColor(R.color.color_red_orange, null)
                                Triple(
                                    color,
                                    color,
                                    item.status.context.getString(R.string.question_in_progress)
                                )
                            }
                            QuestionStatus.Rejected -> {
                                Triple(
                                    item.status.resources.getColor(R.color.color_oslo_gray, null),
                                    item.status.resources.getColor(R.color.color_dusty_gray, null),
                                    item.status.context.getString(R.string.question_rejected)
                                )
                            }
                            QuestionStatus.Answered -> {
                                val color = item.status.resources.getColor(R.color.color_cerulean, null)
                                Triple(
                                    color,
                                    color,
                                    item.status.context.getString(R.string.question_answered)
                                )
                            }
                        }
                        item.status.setTextColor(color1)
                        item.status.background.setTint(color2)
                        item.status.text = textStatus
                        // The rating is truncated to a whole number first, so 4.7 is shown as 4.0.
                        // A null rating hides the bar.
                        question.question.rating?.toInt()?.let { rating ->
                            item.rating.rating = rating.toFloat()
                            item.rating.visibility = View.VISIBLE
                        } ?: run {
                            item.rating.visibility = View.GONE
                        }
                        // Loads the author's avatar into the image view, showing ic_avatar_new
                        // while loading.
                        GlideExtended.with(itemView.context)
                            .load(question.question.author?.avatar)
                            .placeholder(R.drawable.ic_avatar_new)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(item.avatar)
                        (item.number).fixTextSelection()
                        (item.title).fixTextSelection()
                        (item.message).fixTextSelection()
                        (item.author).fixTextSelection()
                        // Only confirmed single taps act, and these wait out the double-tap
                        // timeout, so a double tap on the text does not open the question.
                        val gestureDetector = GestureDetectorCompat(item.root.context, object : GestureDetector.SimpleOnGestureListener() { })
                        gestureDetector.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                            override fun onDoubleTap(e: MotionEvent): Boolean {
                                return false
                            }
                            override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                                return false
                            }
                            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                                questionsAdapterDelegate?.onQuestionClicked(question.question)
                                return false
                            }
                        })
                        // Each event goes to the detector, but false is returned, so the text
                        // views keep their own touch handling, such as selection, while a single
                        // tap still reaches the delegate.
                        val touchListener = View.OnTouchListener { _, event ->
                            gestureDetector.onTouchEvent(event)
                            false
                        }
                        // Taps received by the root itself open the question. The four text views
                        // below go through the gesture detector instead.
                        item.root.setOnClickListener {
                            questionsAdapterDelegate?.onQuestionClicked(question.question)
                        }
                        item.number.setOnTouchListener(touchListener)
                        item.title.setOnTouchListener(touchListener)
                        item.message.setOnTouchListener(touchListener)
                        item.author.setOnTouchListener(touchListener)
                    }
                }
        }
    }



    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // viewType is the ordinal produced by getItemViewType, so both methods must use the same
        // ViewType enum and its order.
        return when(viewType.enumValue<ViewType>()) {
            ViewType.Category -> ViewHolder.Category(
                ItemQuestionFeedCategoryBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            ViewType.Question -> ViewHolder.Question(
                ItemQuestionBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                questionsAdapterDelegate = questionsAdapterDelegate
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        // A null item, such as a placeholder for a page not yet loaded, falls to else and gets a
        // question row.
        return when (item) {
            is QuestionsFeedItem.Category -> ViewType.Category
            is QuestionsFeedItem.Question -> ViewType.Question
            else -> ViewType.Question
        }.ordinal
    }

    enum class ViewType {
        Category, Question
    }
}
