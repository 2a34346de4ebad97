/*
 * Shows paged problem categories in a list, binding each one's title, comment, icon and expand
 * marker, and reports taps through an attached delegate. PagingDataAdapter diffs pages with the
 * item callback, matching rows by id and redrawing them when the two categories are not equal.
 * Each view holder receives the delegate when it is created, so attachDelegate must be called
 * before the list first builds rows; holders made earlier keep a null delegate and their taps do
 * nothing.
 */
package com.daldavo.mobile.ui.report_problem.category.adapter

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup

import androidx.core.view.GestureDetectorCompat
import androidx.core.view.isVisible
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daldavo.core.recycler_view.fixTextSelection
import com.daldavo.domain.models.problem.Category
import com.daldavo.mobile.GlideExtended
import com.daldavo.mobile.databinding.ItemCategoryBinding

class CategoriesAdapter : PagingDataAdapter<Category, CategoriesAdapter.ViewHolder>(diffUtils) {

    private var categoriesAdapterDelegate: CategoriesAdapterDelegate? = null

    companion object {
        val diffUtils = object : DiffUtil.ItemCallback<Category>() {
            override fun areItemsTheSame(oldItem: Category, newItem: Category): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: Category, newItem: Category): Boolean {
                return oldItem == newItem
            }

        }
    }

    fun attachDelegate(categoriesAdapterDelegate: CategoriesAdapterDelegate) {
        this.categoriesAdapterDelegate = categoriesAdapterDelegate
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            item = ItemCategoryBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            categoriesAdapterDelegate = categoriesAdapterDelegate
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem returns null for placeholders that are not loaded yet, and the holder then keeps
        // whatever it showed before.
        holder.category = getItem(position) ?: return
    }

    class ViewHolder(
        private val item: ItemCategoryBinding,
        private val categoriesAdapterDelegate: CategoriesAdapterDelegate?
    ) : RecyclerView.ViewHolder(item.root) {
        var category: Category? = null
            set(value) {
                // A null assignment is ignored, which leaves the field and the views unchanged.
                if (value != null) {
                    field = value
                    item.title.setText(value.title)
                    item.description.setText(value.comment)
                    GlideExtended.with(itemView.context).load(value.androidIcon)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(item.icon)

                    // The expand marker appears only when the category has subcategories, and it
                    // is hidden when that list is empty.
                    item.expand.isVisible = value.subcategories.isNotEmpty()
                    item.root.setOnClickListener {
                        // Taps on the row outside the text views reach the delegate here.
                        categoriesAdapterDelegate?.categoryClicked(value)
                    }
                    item.title.fixTextSelection()
                    item.description.fixTextSelection()
                    // Selectable text views consume touches, so single taps on them are forwarded as category clicks
                    val gestureDetector = GestureDetectorCompat(
                        item.root.context,
                        GestureDetector.SimpleOnGestureListener()
                    )
                    // onSingleTapConfirmed fires only after the double-tap timeout passes without
                    // a second tap, so a double tap on the text does not count as a category
                    // click.
                    gestureDetector.setOnDoubleTapListener(object :
                        GestureDetector.OnDoubleTapListener {
                        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                            categoriesAdapterDelegate?.categoryClicked(value)
                            return false
                        }

                        override fun onDoubleTap(e: MotionEvent) = false

                        override fun onDoubleTapEvent(e: MotionEvent) = false
                    })
                    // Every event goes to the detector, and returning false leaves the text view
                    // to handle the touch as well, so text selection still works.
                    val onTouchListener = View.OnTouchListener { v, event ->
                        gestureDetector.onTouchEvent(event)
                        v.performClick()
                        false
                    }
                    item.title.setOnTouchListener(onTouchListener)
                    item.description.setOnTouchListener(onTouchListener)
                }
            }
    }
}
