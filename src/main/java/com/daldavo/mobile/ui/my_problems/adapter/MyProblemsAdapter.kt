/*
 * Renders paged Problem items as cards and sends taps on them to a MyProblemsAdapterDelegate. The
 * Paging adapter compares items with diffUtils, and onBindViewHolder passes each item to its
 * ViewHolder. The holder's problem setter then fills every view in one pass: address, date, title,
 * a status badge chosen by ProblemStatus, the rating and the message counter. Call attachDelegate
 * before the list creates holders. The setter rebuilds click handling on every bind, so each
 * listener captures the problem currently shown.
 */
package com.daldavo.mobile.ui.my_problems.adapter

import android.graphics.drawable.Drawable
import android.view.GestureDetector.OnDoubleTapListener
import android.view.GestureDetector.SimpleOnGestureListener
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GestureDetectorCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.core.date.DateUtil
import com.daldavo.core.date.DateUtil.toPatternString
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.recycler_view.fixTextSelection
import com.daldavo.core.ui.setDrawableColor
import com.daldavo.domain.models.problem.Problem
import com.daldavo.domain.models.problem.ProblemStatus
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemProblemBinding

class MyProblemsAdapter : PagingDataAdapter<Problem, MyProblemsAdapter.ViewHolder>(diffUtils) {

    /**
     * Null until attachDelegate runs. Until then, clicks are dropped through the safe calls.
     */
    private var myProblemsAdapterDelegate: MyProblemsAdapterDelegate? = null

    /**
     * Only holders created after this call get the delegate. Holders that already exist keep the
     * value they were built with.
     */
    fun attachDelegate(myProblemsAdapterDelegate: MyProblemsAdapterDelegate) {
        this.myProblemsAdapterDelegate = myProblemsAdapterDelegate
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemProblemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        // The delegate is read once per holder, here, and never refreshed.
        return ViewHolder(binding, myProblemsAdapterDelegate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem also tells Paging which position is being accessed so it can load further pages.
        // It returns null for a placeholder, and the setter ignores that.
        holder.problem = getItem(position)
    }

    class ViewHolder(
        private val item: ItemProblemBinding,
        private val myProblemsAdapterDelegate: MyProblemsAdapterDelegate?
    ) :
        RecyclerView.ViewHolder(item.root) {
        /**
         * Assigning a non-null problem rebinds every view. Assigning null leaves both the field
         * and the views unchanged.
         */
        var problem: Problem? = null
            set(newValue) {
                newValue?.let {
                    field = newValue
                    // Null or empty parts are dropped before joining. For example, district
                    // "Central", city "" and address "Main St 5" give "Central, Main St 5". If all
                    // three are empty, the result is an empty string.
                    item.address.text =
                        listOf(newValue.district, newValue.city, newValue.address)
                            .filterNot { it.isNullOrEmpty() }.joinToString(", ")
                    // A null date produces null text, which clears the view.
                    item.date.text = newValue.date?.toPatternString(
                        DateUtil.Patterns.DD_MM_YYYY__hhmm.pattern
                    )
                    item.title.text = newValue.title

                    // The when below collects badge colour, icon and label, and they are applied
                    // together after it.
                    @ColorInt var color: Int = 0
                    var imageResId: Drawable? = null
                    var statusStr = ""
                    // Each branch sets the visibility of both rating and messageCounter
                    // explicitly. Holders are recycled, so a branch that skipped one would keep
                    // the state left by the previous item.
                    item.status.let { itemView ->
                        when (newValue.status) {
                            // Closed and Solved share the green complete icon and show the rating
                            // instead of the counter. They differ only in label.
                            ProblemStatus.Closed -> {
                                color =
                                    itemView.resources.getColor(R.color.color_jungle_green, null)
                                imageResId = ResourcesCompat.getDrawable(
                                    itemView.resources,
                                    R.drawable.ic_problem_complete,
                                    null
                                )
                                statusStr = itemView.context.getString(
                                    R.string.problem_closed
                                )
                                item.rating.visible()
                                item.messageCounter.gone()
                            }
                            ProblemStatus.Solved -> {
                                color =
                                    itemView.resources.getColor(R.color.color_jungle_green, null)
                                imageResId = ResourcesCompat.getDrawable(
                                    itemView.resources,
                                    R.drawable.ic_problem_complete,
                                    null
                                )
                                statusStr = itemView.context.getString(
                                    R.string.problem_solved
                                )
                                item.rating.visible()
                                item.messageCounter.gone()
                            }
                            // InProgress and TimeLeft share one badge and label. This branch and
                            // every later one hide the rating and show the counter only when
                            // recordsCount > 0: 0 hides it, 3 shows it.
                            ProblemStatus.InProgress,
                            ProblemStatus.TimeLeft -> {
                                color =
                                    itemView.resources.getColor(R.color.color_red_orange, null)
                                imageResId = ResourcesCompat.getDrawable(
                                    itemView.resources,
                                    R.drawable.ic_problem_in_progress,
                                    null
                                )
                                statusStr = itemView.context.getString(
                                    R.string.problem_in_progress
                                )
                                item.rating.gone()
                                if (newValue.recordsCount > 0) {
                                    item.messageCounter.visible()
                                } else {
                                    item.messageCounter.gone()
                                }
                            }
                            // The grey moderation badge follows the same counter rule.
                            ProblemStatus.OnModeration -> {
                                color =
                                    itemView.resources.getColor(R.color.color_regent_gray, null)
                                imageResId = ResourcesCompat.getDrawable(
                                    itemView.resources,
                                    R.drawable.ic_problem_on_moderation,
                                    null
                                )
                                statusStr = itemView.context.getString(
                                    R.string.problem_on_moderation
                                )
                                item.rating.gone()
                                if (newValue.recordsCount > 0) {
                                    item.messageCounter.visible()
                                } else {
                                    item.messageCounter.gone()
                                }
                            }
                            // Reuses the complete icon from Closed and Solved, coloured cerulean.
                            // It follows the counter rule instead of showing a rating.
                            ProblemStatus.Answered -> {
                                color =
                                    itemView.resources.getColor(R.color.color_cerulean, null)
                                imageResId = ResourcesCompat.getDrawable(
                                    itemView.resources,
                                    R.drawable.ic_problem_complete,
                                    null
                                )
                                statusStr = itemView.context.getString(
                                    R.string.problem_answered
                                )
                                item.rating.gone()
                                if (newValue.recordsCount > 0) {
                                    item.messageCounter.visible()
                                } else {
                                    item.messageCounter.gone()
                                }
                            }
                            // Rejected and FactsNotConfirmed share the grey rejected badge and
                            // differ only in label.
                            ProblemStatus.Rejected -> {
                                color =
                                    itemView.resources.getColor(R.color.color_shuttle_gray, null)
                                imageResId = ResourcesCompat.getDrawable(
                                    itemView.resources,
                                    R.drawable.ic_problem_rejected,
                                    null
                                )
                                statusStr = itemView.context.getString(
                                    R.string.problem_rejected
                                )
                                item.rating.gone()
                                if (newValue.recordsCount > 0) {
                                    item.messageCounter.visible()
                                } else {
                                    item.messageCounter.gone()
                                }
                            }
                            ProblemStatus.FactsNotConfirmed -> {
                                color =
                                    itemView.resources.getColor(R.color.color_shuttle_gray, null)
                                imageResId = ResourcesCompat.getDrawable(
                                    itemView.resources,
                                    R.drawable.ic_problem_rejected,
                                    null
                                )
                                statusStr = itemView.context.getString(
                                    R.string.problem_facts_not_confirmed
                                )
                                item.rating.gone()
                                if (newValue.recordsCount > 0) {
                                    item.messageCounter.visible()
                                } else {
                                    item.messageCounter.gone()
                                }
                            }
                        }
                        // The colour is applied to the label text first. Then the start icon is
                        // replaced, and a null icon clears it. setDrawableColor is called only
                        // after the new icon is in place.
                        itemView.setTextColor(color)
                        itemView.setCompoundDrawablesWithIntrinsicBounds(
                            imageResId,
                            null,
                            null,
                            null
                        )
                        itemView.setDrawableColor(color)

                        itemView.text = statusStr
                    }

                    item.image.context
                    // Formatted for every status, whether the counter is visible or not.
                    // recordsCount is the format argument of the string resource.
                    item.messageCounter.text = itemView.context.getString(
                        R.string.problems_message_count,
                        newValue.recordsCount
                    )
                    // RatingBar takes a Float, hence the conversion. The value is set even when
                    // the rating is hidden.
                    item.rating.rating = (newValue.rating.toFloat())

                    item.title.fixTextSelection()
                    item.address.fixTextSelection()

                    // A new detector and new listeners are built on every bind so they capture
                    // this newValue. Listeners from an earlier bind would report the problem that
                    // was shown before.
                    val detector =
                        GestureDetectorCompat(item.root.context, SimpleOnGestureListener())
                    detector.setOnDoubleTapListener(object : OnDoubleTapListener {
                        override fun onDoubleTap(e: MotionEvent): Boolean {
                            return false
                        }

                        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                            return false
                        }

                        // Fires only after the double-tap timeout passes without a second tap. A
                        // double tap on title or address therefore never reaches the delegate.
                        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                            myProblemsAdapterDelegate?.problemClicked(newValue)
                            return false
                        }
                    })
                    // Every touch on title or address is fed to the detector. Returning false
                    // leaves the event unconsumed, so the text view's own handling, such as
                    // selection, still runs.
                    val onTouchListener = View.OnTouchListener { view, event ->
                        detector.onTouchEvent(event)
                        view.performClick()
                        false
                    }
                    // Clicks on the card root report the problem at once, without the double-tap
                    // wait used for title and address.
                    item.root.setOnClickListener {
                        myProblemsAdapterDelegate?.problemClicked(newValue)
                    }
                    item.title.setOnTouchListener(onTouchListener)
                    item.address.setOnTouchListener(onTouchListener)
                }
            }
    }

    companion object {
        /**
         * Rows are matched by identity. A matched row is rebound only when == reports the old and
         * new Problem as different, so changes such as a new status or recordsCount run the setter
         * again.
         */
        val diffUtils = object : DiffUtil.ItemCallback<Problem>() {
            override fun areItemsTheSame(oldItem: Problem, newItem: Problem): Boolean =
                oldItem.identity == newItem.identity

            override fun areContentsTheSame(oldItem: Problem, newItem: Problem): Boolean =
                oldItem == newItem
        }
    }
}
