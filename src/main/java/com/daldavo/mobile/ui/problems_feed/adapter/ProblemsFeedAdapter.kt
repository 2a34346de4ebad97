/*
 * Shows a paged feed of Problem items as cards. PagingDataAdapter diffs incoming pages with the
 * companion callback, and onBindViewHolder passes each item to its ViewHolder through the problem
 * setter. That setter fills the address, date, title, status and rating views and reinstalls the
 * click handling. Attach the delegate before holders are created, because each ViewHolder copies
 * the reference when it is built. Card clicks and confirmed single taps on the title or address
 * are sent to the delegate along with the bound problem.
 */
package com.daldavo.mobile.ui.problems_feed.adapter

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.GestureDetectorCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.core.date.DateUtil
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.recycler_view.fixTextSelection
import com.daldavo.core.ui.setDrawableColor
import com.daldavo.domain.models.problem.Problem
import com.daldavo.domain.models.problem.ProblemStatus
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemProblemBinding

class ProblemsFeedAdapter : PagingDataAdapter<Problem, ProblemsFeedAdapter.ViewHolder>(diffUtils) {

    /**
     * Stays null until attachDelegate is called, and while it is null every click is dropped by
     * the safe calls.
     */
    private var problemsFeedAdapterDelegate: ProblemsFeedAdapterDelegate? = null

    fun attachDelegate(problemsFeedAdapterDelegate: ProblemsFeedAdapterDelegate) {
        this.problemsFeedAdapterDelegate = problemsFeedAdapterDelegate
    }

    /**
     * The holder keeps the delegate that is attached at this moment, so a delegate attached later
     * never reaches holders that already exist.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemProblemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            problemsFeedAdapterDelegate
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // With placeholders enabled, getItem can return null for a row that has not loaded yet.
        // The setter ignores null, so the holder keeps showing what it was last bound to.
        holder.problem = getItem(position)
    }

    class ViewHolder(
        private val item: ItemProblemBinding,
        private val problemsFeedAdapterDelegate: ProblemsFeedAdapterDelegate?
    ) : RecyclerView.ViewHolder(item.root) {

        /**
         * All view binding happens in this setter. A null value leaves both the field and the
         * views unchanged.
         */
        var problem: Problem? = null
            set(newValue) {
                if (newValue == null) return
                field = newValue
                with(item) {
                    // Null and empty parts are dropped before joining, so there are no stray
                    // separators. For example, district "Central", city null and address "Main St
                    // 5" give "Central, Main St 5".
                    address.text = arrayOf(
                        newValue.district,
                        newValue.city,
                        newValue.address
                    ).filter { !it.isNullOrEmpty() }.joinToString(", ")
                    // A null date gives null text, which clears any date left over from a recycled
                    // row.
                    date.text = newValue.date?.let {
                        DateUtil.toPatternString(it, DateUtil.Patterns.DD_MM_YYYY__hhmm.pattern)
                    }
                    title.text = newValue.title
                    status.apply {
                        // The when is used as an expression, so it must cover every ProblemStatus.
                        // Each branch sets the rating's visibility explicitly, because a recycled
                        // holder still carries the visibility from its previous item.
                        val (statusColor, iconResource, statusText) = when (newValue.status) {
                            ProblemStatus.Solved -> {
                                rating.visible()
                                // The problem's rating is converted to Float before it is assigned
                                // to the rating view.
                                rating.rating = newValue.rating.toFloat()

                                Triple(
                                    resources.getColor(R.color.color_jungle_green, null),
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.ic_problem_complete,
                                        null
                                    ),
                                    context.getString(R.string.problem_solved)
                                )
                            }
                            ProblemStatus.Closed -> {
                                rating.visible()
                                rating.rating = newValue.rating.toFloat()

                                Triple(
                                    resources.getColor(R.color.color_jungle_green, null),
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.ic_problem_complete,
                                        null
                                    ),
                                    context.getString(R.string.problem_closed)
                                )
                            }
                            // These two statuses share the same color, icon and text.
                            ProblemStatus.TimeLeft,
                            ProblemStatus.InProgress -> {
                                rating.gone()

                                Triple(
                                    resources.getColor(R.color.color_red_orange, null),
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.ic_problem_in_progress,
                                        null
                                    ),
                                    context.getString(R.string.problem_in_progress)
                                )
                            }
                            ProblemStatus.OnModeration -> {
                                rating.gone()

                                Triple(
                                    resources.getColor(R.color.color_regent_gray, null),
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.ic_problem_on_moderation,
                                        null
                                    ),
                                    context.getString(R.string.problem_on_moderation)
                                )
                            }
                            // Reuses the completion icon, but with its own color and text, and
                            // hides the rating.
                            ProblemStatus.Answered -> {
                                rating.gone()

                                Triple(
                                    resources.getColor(R.color.color_cerulean, null),
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.ic_problem_complete,
                                        null
                                    ),
                                    context.getString(R.string.problem_answered)
                                )
                            }
                            // Rejected and FactsNotConfirmed share the same color and icon and
                            // differ only in text.
                            ProblemStatus.Rejected -> {
                                rating.gone()

                                Triple(
                                    resources.getColor(R.color.color_shuttle_gray, null),
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.ic_problem_rejected,
                                        null
                                    ),
                                    context.getString(R.string.problem_rejected)
                                )
                            }
                            ProblemStatus.FactsNotConfirmed -> {
                                rating.gone()

                                Triple(
                                    resources.getColor(R.color.color_shuttle_gray, null),
                                    ResourcesCompat.getDrawable(
                                        resources,
                                        R.drawable.ic_problem_rejected,
                                        null
                                    ),
                                    context.getString(R.string.problem_facts_not_confirmed)
                                )
                            }
                        }
                        // The same color goes to the text and to the icon. setDrawableColor runs
                        // after the compound drawable has been replaced on the next line.
                        setTextColor(statusColor)
                        // Places the status icon in the left slot at its intrinsic size.
                        setCompoundDrawablesWithIntrinsicBounds(iconResource, null, null, null)
                        setDrawableColor(statusColor)
                        text = statusText
                    }

                    item.title.fixTextSelection()
                    item.address.fixTextSelection()

                    // Single taps on the title and address also report the problem as clicked
                    val gestureDetectorCompat = GestureDetectorCompat(item.root.context, GestureDetector.SimpleOnGestureListener())
                    // onSingleTapConfirmed fires only after the double-tap timeout passes without
                    // a second tap. It returns false, so the tap is still treated as unconsumed.
                    gestureDetectorCompat.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                            problemsFeedAdapterDelegate?.problemClicked(newValue)
                            return false
                        }
                        override fun onDoubleTap(e: MotionEvent): Boolean = false
                        override fun onDoubleTapEvent(e: MotionEvent): Boolean = false
                    })

                    // The detector only observes the event. Returning false lets the text view
                    // handle the touch itself as well.
                    val textViewsTouchListener = View.OnTouchListener { _, event ->
                        gestureDetectorCompat.onTouchEvent(event)
                        false
                    }

                    // Replaces the listener on every bind, so the click reports the problem
                    // currently bound rather than an earlier one.
                    item.root.setOnClickListener { problemsFeedAdapterDelegate?.problemClicked(newValue) }
                    // The title and address get a touch listener that sends their events through
                    // the gesture detector, so a single tap on them is reported as a click.
                    item.title.setOnTouchListener(textViewsTouchListener)
                    item.address.setOnTouchListener(textViewsTouchListener)
                }
            }
    }

    companion object {
        /**
         * Rows match by identity, and a matched row is redrawn only when Problem's equals reports
         * a change.
         */
        val diffUtils: DiffUtil.ItemCallback<Problem> = object : DiffUtil.ItemCallback<Problem>() {
            override fun areItemsTheSame(oldItem: Problem, newItem: Problem): Boolean {
                return oldItem.identity == newItem.identity
            }
            override fun areContentsTheSame(oldItem: Problem, newItem: Problem): Boolean {
                return oldItem == newItem
            }
        }
    }
}
