/*
 * Lists one category's subcategories inside an expanded category row. The owner attaches a
 * delegate and sets the current category, then submits the subcategories; ListAdapter diffs them
 * by id and then by equality. A tap on the row, or a confirmed single tap on its title, reports
 * the subcategory together with the adapter's category. That category is read at the moment of the
 * tap rather than at bind time.
 */
package com.daldavo.mobile.ui.ask_question.adapter

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.daldavo.core.recycler_view.fixTextSelection
import com.daldavo.domain.models.questions.QuestionCategory
import com.daldavo.domain.models.questions.QuestionSubcategory
import com.daldavo.mobile.databinding.ItemQuestionSubcategoryBinding

class QuestionSubcategoriesAdapter : ListAdapter<QuestionSubcategory, QuestionSubcategoriesAdapter.ViewHolder>(diffUtils) {
    private var questionSubcategoriesAdapterDelegate: QuestionSubcategoriesAdapterDelegate? = null
    /**
     * Null until setCategory runs; holders read it at tap time, so a later setCategory changes
     * what already-bound rows report.
     */
    private var category: QuestionCategory? = null

    companion object {
        /**
         * Rows match by id; equality of the whole subcategory decides whether a matched row is
         * rebound.
         */
        var diffUtils: DiffUtil.ItemCallback<QuestionSubcategory> = object : DiffUtil.ItemCallback<QuestionSubcategory>() {
            override fun areItemsTheSame(oldItem: QuestionSubcategory, newItem: QuestionSubcategory): Boolean {
                return oldItem.id == newItem.id
            }

            override fun areContentsTheSame(oldItem: QuestionSubcategory, newItem: QuestionSubcategory): Boolean {
                return oldItem == newItem
            }
        }
    }

    /**
     * Call this before submitting a list. Holders copy the delegate when they are created and never
     * pick up a later one; they read the category set by setCategory when tapped.
     */
    fun attachDelegate(delegate: QuestionSubcategoriesAdapterDelegate) {
        questionSubcategoriesAdapterDelegate = delegate
    }

    fun setCategory(category: QuestionCategory) {
        this.category = category
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemQuestionSubcategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false), questionSubcategoriesAdapterDelegate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.subcategory = getItem(position) as QuestionSubcategory
    }

    /**
     * Inner so that category refers to the owning adapter's current field rather than a copy taken
     * at bind.
     */
    inner class ViewHolder(
        val item: ItemQuestionSubcategoryBinding,
        private val questionSubcategoriesAdapterDelegate: QuestionSubcategoriesAdapterDelegate?
    ) : RecyclerView.ViewHolder(item.root) {
        var subcategory: QuestionSubcategory? = null
            set(value) {
                // A null assignment is ignored and the previous binding stays.
                if (value == null) return
                field = value

                item.title.text = value.title

                // Set again on each bind so the lambda holds the subcategory now shown.
                itemView.setOnClickListener {
                    questionSubcategoriesAdapterDelegate?.onSubcategoryClicked(category, value)
                }

                item.title.fixTextSelection()

                // The selectable title consumes touches, so single taps on it are detected and handled as clicks
                val gestureDetectorCompat = GestureDetectorCompat(item.root.context, GestureDetector.SimpleOnGestureListener())
                gestureDetectorCompat.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                    // Fires only after the double-tap timeout, so a double tap on the title
                    // selects text without reporting a tap.
                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        questionSubcategoriesAdapterDelegate?.onSubcategoryClicked(category, value)
                        return false
                    }

                    override fun onDoubleTap(e: MotionEvent): Boolean {
                        return false
                    }

                    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                        return false
                    }
                })
                // The listener returns false so the title's own selection handling still receives
                // every event.
                item.title.setOnTouchListener { v, event ->
                    gestureDetectorCompat.onTouchEvent(event)
                    v.performClick()
                    false
                }
            }
    }
}
