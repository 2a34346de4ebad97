/*
 * Shows one category's subcategories as rows with a title and a tinted selection indicator.
 * ListAdapter diffs lists by subcategory id, and each row's subcategory setter binds the text, the
 * tint and a click listener. The listener reports the bound item to a
 * QuestionsSubcategoriesAdapterDelegate. Each ViewHolder gets the delegate when it is created, so
 * attachDelegate must run before the first rows are laid out.
 */
package com.daldavo.mobile.ui.questions_filter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.core.ui.setTint
import com.daldavo.core.wrapper.Wrapper
import com.daldavo.domain.models.questions.QuestionSubcategory
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemFilterSubcategoryBinding

class QuestionsSubcategoriesAdapter :
    ListAdapter<Wrapper.SelectableWrapper<QuestionSubcategory>, QuestionsSubcategoriesAdapter.ViewHolder>(diffUtil) {

    /**
     * Copied into each holder in onCreateViewHolder, so a later change doesn't reach holders
     * already made.
     */
    private var questionsSubcategoriesAdapterDelegate: QuestionsSubcategoriesAdapterDelegate? =
        null

    companion object {
        /**
         * The same id means the same row, and any difference by equals on the wrapper triggers a
         * rebind.
         */
        val diffUtil = object : DiffUtil.ItemCallback<Wrapper.SelectableWrapper<QuestionSubcategory>>() {
            override fun areItemsTheSame(
                oldItem: Wrapper.SelectableWrapper<QuestionSubcategory>,
                newItem: Wrapper.SelectableWrapper<QuestionSubcategory>
            ) = oldItem.data.id == newItem.data.id

            override fun areContentsTheSame(
                oldItem: Wrapper.SelectableWrapper<QuestionSubcategory>,
                newItem: Wrapper.SelectableWrapper<QuestionSubcategory>
            ) = oldItem == newItem
        }
    }

    fun attachDelegate(questionsSubcategoriesAdapterDelegate: QuestionsSubcategoriesAdapterDelegate) {
        this.questionsSubcategoriesAdapterDelegate = questionsSubcategoriesAdapterDelegate
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemFilterSubcategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            questionsSubcategoriesAdapterDelegate
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.subcategory = getItem(position)
    }

    class ViewHolder(
        private val item: ItemFilterSubcategoryBinding,
        private val questionsSubcategoriesAdapterDelegate: QuestionsSubcategoriesAdapterDelegate?
    ) : RecyclerView.ViewHolder(item.root) {

        var subcategory: Wrapper.SelectableWrapper<QuestionSubcategory>? = null
            set(value) {
                // A null value is ignored, which keeps the old binding and listener.
                if (value == null) return
                field = value

                with(item.title) {
                    text = value.data.title
                }

                // Denim marks a selected subcategory and jumbo an unselected one.
                if (value.isSelected) {
                    item.isSelected.setTint(R.color.color_denim)
                } else {
                    item.isSelected.setTint(R.color.color_jumbo)
                }

                // The lambda captures this bound value, so a tap reports the wrapper as it was at
                // bind time, including its isSelected flag.
                item.root.setOnClickListener { questionsSubcategoriesAdapterDelegate?.subcategoryClicked(value) }
            }
    }
}
