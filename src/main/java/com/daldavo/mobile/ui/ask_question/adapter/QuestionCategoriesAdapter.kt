/*
 * Binds paged question categories to expandable rows. The PagingDataAdapter diffs rows by id and
 * then by equality, and each holder copies the delegate that is current when the holder is
 * created. Tapping a row that has subcategories toggles a nested QuestionSubcategoriesAdapter list
 * and its arrow; tapping a row without them forwards the category to the delegate. The holder also
 * serves as the nested list's delegate and passes subcategory taps on, so every tap leaves through
 * one QuestionCategoriesAdapterDelegate.
 */
package com.daldavo.mobile.ui.ask_question.adapter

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

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.recycler_view.decorators.DrawableDecorator
import com.daldavo.core.recycler_view.fixTextSelection
import com.daldavo.domain.models.questions.QuestionCategory
import com.daldavo.domain.models.questions.QuestionSubcategory
import com.daldavo.mobile.GlideExtended
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemQuestionCategoryBinding

class QuestionCategoriesAdapter : PagingDataAdapter<QuestionCategory, QuestionCategoriesAdapter.ViewHolder>(diffUtils) {
    /**
     * Copied into each holder in onCreateViewHolder, so holders created before attachDelegate keep
     * null and their taps reach no one.
     */
    private var questionCategoriesAdapterDelegate: QuestionCategoriesAdapterDelegate? = null

    companion object {
        private val diffUtils = object : DiffUtil.ItemCallback<QuestionCategory>() {
            // Same id means the same row; areContentsTheSame then uses QuestionCategory's equals
            // to decide whether that row must be rebound.
            override fun areItemsTheSame(oldItem: QuestionCategory, newItem: QuestionCategory): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: QuestionCategory, newItem: QuestionCategory): Boolean {
                return oldItem == newItem
            }
        }
    }

    fun attachDelegate(delegate: QuestionCategoriesAdapterDelegate) {
        questionCategoriesAdapterDelegate = delegate
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemQuestionCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false), questionCategoriesAdapterDelegate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Assigning the property runs its setter, which does all the binding.
        holder.category = getItem(position) as QuestionCategory
    }

    class ViewHolder(
        private val item: ItemQuestionCategoryBinding,
        private val questionCategoriesAdapterDelegate: QuestionCategoriesAdapterDelegate?
    ) : RecyclerView.ViewHolder(item.root), QuestionSubcategoriesAdapterDelegate {
        var category: QuestionCategory? = null
            set(value) {
                // A null assignment is ignored and the row keeps its previous binding.
                if (value == null) return
                field = value

                // The arrow appears only on rows that can expand, and starts as expand-more
                // because the list is hidden further down.
                if (value.subcategories.isEmpty()) {
                    item.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                } else {
                    item.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more, 0)
                }
                item.title.text = value.title

                // DiskCacheStrategy.ALL keeps both the downloaded icon and its decoded result on
                // disk.
                GlideExtended.with(itemView.context)
                    .load(value.icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(item.icon)

                // Setup runs only on the holder's first bind, so the divider decoration is added
                // once instead of stacking on every rebind. The category and its subcategories are
                // set on every bind, since a recycled holder may have shown another category.
                if (item.subcategories.adapter as? QuestionSubcategoriesAdapter == null) {
                    val adapter = QuestionSubcategoriesAdapter()
                    adapter.attachDelegate(this)
                    ResourcesCompat.getDrawable(itemView.resources, com.daldavo.core.R.drawable.divider_dark, null)?.let {
                        item.subcategories.addItemDecoration(
                            DrawableDecorator(drawable = it, orientation = DrawableDecorator.Orientation.Vertical)
                        )
                    }
                    item.subcategories.focusable = View.NOT_FOCUSABLE
                    item.subcategories.adapter = adapter
                }
                (item.subcategories.adapter as QuestionSubcategoriesAdapter).apply {
                    // The nested holders read this category when tapped, so it must match the list
                    // submitted next.
                    setCategory(value)
                    submitList(value.subcategories)
                }
                // A freshly bound row starts collapsed, matching the arrow set above.
                item.subcategories.gone()

                // Replaced on each bind, so the lambda always holds the category currently shown.
                itemView.setOnClickListener {
                    onCategoryClicked(value)
                }

                item.title.fixTextSelection()

                // The selectable title consumes touches, so single taps on it are detected and handled as clicks
                val gestureDetectorCompat = GestureDetectorCompat(item.root.context, GestureDetector.SimpleOnGestureListener())
                gestureDetectorCompat.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                    // Called only once the double-tap timeout passes, so a double tap used to
                    // select text does not toggle the row.
                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        onCategoryClicked(value)
                        return false
                    }

                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        return false
                    }

                    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                        return false
                    }
                })
                // Returning false lets the title keep its own touch handling for selection; the
                // detector only watches the events.
                item.title.setOnTouchListener { _, event ->
                    gestureDetectorCompat.onTouchEvent(event)
                    false
                }
            }

        /**
         * Example: a collapsed row with three subcategories shows them and switches to
         * expand-less, and a second tap hides them and restores expand-more. A row without
         * subcategories never expands; it clears the arrow, keeps the list hidden and reports the
         * category.
         */
        private fun onCategoryClicked(category: QuestionCategory) {
            if (category.subcategories.isNotEmpty()) {
                if (item.subcategories.visibility == View.VISIBLE) {
                    item.subcategories.gone()
                    item.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more, 0)
                } else {
                    item.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less, 0)
                    item.subcategories.visible()
                }
            } else {
                item.subcategories.gone()
                item.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                questionCategoriesAdapterDelegate?.onCategoryClicked(category)
            }
        }

        /**
         * Called by the nested adapter; the category is passed on as received and stays null if
         * setCategory never ran.
         */
        override fun onSubcategoryClicked(category: QuestionCategory?, subcategory: QuestionSubcategory) {
            questionCategoriesAdapterDelegate?.onSubcategoryClicked(category, subcategory)
        }
    }
}
