/*
 * Renders subcategories as rows in a RecyclerView and reports taps to an attached delegate.
 * Updates go through submitList, and the diff callback decides which rows to keep, move or rebind.
 * Each ViewHolder receives the delegate when it is created, so attachDelegate must be called
 * before any rows exist. onBindViewHolder only sets the holder's subcategory, and that setter does
 * all the view binding.
 */
package com.daldavo.mobile.ui.report_problem.subcategory.adapter

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.core.recycler_view.fixTextSelection
import com.daldavo.domain.models.problem.Subcategory
import com.daldavo.mobile.databinding.ItemSubcategoryBinding

class SubcategoriesAdapter :
    ListAdapter<Subcategory, SubcategoriesAdapter.ViewHolder>(diffUtil) {

    companion object {
        /**
         * Rows match by id and are rebound only when equals differs, so a subcategory that keeps
         * its id but changes its title is updated in place rather than replaced.
         */
        val diffUtil = object : DiffUtil.ItemCallback<Subcategory>() {
            override fun areItemsTheSame(oldItem: Subcategory, newItem: Subcategory) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Subcategory, newItem: Subcategory) =
                oldItem == newItem
        }
    }

    /**
     * While this is null, both tap handlers below do nothing, because each call goes through a
     * safe call.
     */
    private var subcategoriesAdapterDelegate: SubcategoriesAdapterDelegate? = null

    fun attachDelegate(subcategoriesAdapterDelegate: SubcategoriesAdapterDelegate) {
        this.subcategoriesAdapterDelegate = subcategoriesAdapterDelegate
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemSubcategoryBinding
            .inflate(LayoutInflater.from(parent.context), parent, false)
            .let { ViewHolder(it, subcategoriesAdapterDelegate) }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.subcategory = getItem(position)
    }

    class ViewHolder(
        private val item: ItemSubcategoryBinding,
        private val subcategoriesAdapterDelegate: SubcategoriesAdapterDelegate?,
    ) : RecyclerView.ViewHolder(item.root) {

        var subcategory: Subcategory? = null
            set(value) {
                // Assigning null is ignored, so the previous subcategory and its views stay as
                // they were.
                if (value != null) {
                    field = value
                    with(item) {
                        title.text = value.title

                        root.setOnClickListener {
                            subcategoriesAdapterDelegate?.subcategoryClicked(value)
                        }

                        title.fixTextSelection()

                        // A new detector is made on each bind. onSingleTapConfirmed fires only
                        // after the double-tap timeout passes without a second tap, so a double
                        // tap on the title reports no click.
                        GestureDetectorCompat(
                            root.context,
                            GestureDetector.SimpleOnGestureListener()
                        ).apply {
                            setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                                override fun onSingleTapConfirmed(e: MotionEvent) =
                                    false.also {
                                        subcategoriesAdapterDelegate?.subcategoryClicked(
                                            value
                                        )
                                    }

                                override fun onDoubleTap(e: MotionEvent) = false

                                override fun onDoubleTapEvent(e: MotionEvent) = false
                            })
                        }.let { gestureDetectorCompat ->
                            item.title.setOnTouchListener { view, event ->
                                gestureDetectorCompat.onTouchEvent(event)
                                view.performClick()
                                // Returning false leaves the event unconsumed, so the title's own
                                // touch handling still runs after the detector has seen it.
                                false
                            }
                        }
                    }
                }
            }
    }
}
