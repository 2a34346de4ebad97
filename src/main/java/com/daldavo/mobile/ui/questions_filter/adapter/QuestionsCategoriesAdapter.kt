/*
 * Shows question categories on a filter screen, each row holding an icon, a title and either a
 * selection indicator or a nested list of subcategories. ListAdapter diffs each submitted list,
 * and onBindViewHolder passes the item to the ViewHolder, whose category setter does all of the
 * binding. Rows with subcategories create or reuse a QuestionsSubcategoriesAdapter, open or close
 * on click, and report opening. Rows without subcategories report a click. Subcategory clicks
 * reach the holder through the nested delegate interface and go on to the same
 * QuestionsCategoriesAdapterDelegate, which must be attached before holders are created.
 */
package com.daldavo.mobile.ui.questions_filter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.recycler_view.decorators.DrawableDecorator
import com.daldavo.core.ui.setDrawablesTintColor
import com.daldavo.core.ui.setTint
import com.daldavo.core.wrapper.Wrapper
import com.daldavo.domain.models.questions.QuestionSubcategory
import com.daldavo.mobile.GlideExtended
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemFilterCategoryBinding
import com.daldavo.mobile.ui.questions_filter.QuestionsFilterViewModel

class QuestionsCategoriesAdapter :
    ListAdapter<Wrapper.SelectableWrapper<QuestionsFilterViewModel.WrappedQuestionCategory>, QuestionsCategoriesAdapter.ViewHolder>(
        diffUtils
    ) {

    /**
     * Read only in onCreateViewHolder, so holders created before attachDelegate runs keep a null
     * delegate and their clicks are dropped.
     */
    private var questionsCategoriesAdapterDelegate: QuestionsCategoriesAdapterDelegate? = null

    companion object {
        /**
         * Items are the same when their wrapped categories share an id, and their contents are
         * compared with equals on the whole wrapper.
         */
        val diffUtils =
            object : DiffUtil.ItemCallback<Wrapper.SelectableWrapper<QuestionsFilterViewModel.WrappedQuestionCategory>>() {
                override fun areItemsTheSame(
                    oldItem: Wrapper.SelectableWrapper<QuestionsFilterViewModel.WrappedQuestionCategory>,
                    newItem: Wrapper.SelectableWrapper<QuestionsFilterViewModel.WrappedQuestionCategory>
                ) = oldItem.data.id == newItem.data.id

                override fun areContentsTheSame(
                    oldItem: Wrapper.SelectableWrapper<QuestionsFilterViewModel.WrappedQuestionCategory>,
                    newItem: Wrapper.SelectableWrapper<QuestionsFilterViewModel.WrappedQuestionCategory>
                ) = oldItem == newItem
            }
    }

    fun attachDelegate(questionsCategoriesAdapterDelegate: QuestionsCategoriesAdapterDelegate) {
        this.questionsCategoriesAdapterDelegate = questionsCategoriesAdapterDelegate
    }

    private var selectedFiltersId: List<Int> = emptyList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemFilterCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            questionsCategoriesAdapterDelegate,
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.category = getItem(position)
    }

    inner class ViewHolder(
        private val item: ItemFilterCategoryBinding,
        private val questionsCategoriesAdapterDelegate: QuestionsCategoriesAdapterDelegate?,
    ) : RecyclerView.ViewHolder(item.root), QuestionsSubcategoriesAdapterDelegate {

        var category: Wrapper.SelectableWrapper<QuestionsFilterViewModel.WrappedQuestionCategory>? =
            null
            set(value) {
                // A null value is ignored and leaves the previous binding and click listener in
                // place.
                if (value == null) return
                field = value

                with(item.title) {
                    text = value.data.title
                }


                GlideExtended.with(itemView.context).load(value.data.icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL).into(item.icon)


                if (value.data.subcategories.isNotEmpty()) {

                    item.isSelected.gone()
                    (item.filters.adapter as? QuestionsSubcategoriesAdapter ?: QuestionsSubcategoriesAdapter().apply {
                        attachDelegate(this@ViewHolder)
                        ResourcesCompat.getDrawable(itemView.resources, com.daldavo.core.R.drawable.divider_dark, null)?.let { drawable ->
                            item.filters.addItemDecoration(DrawableDecorator(drawable, orientation = DrawableDecorator.Orientation.Vertical))
                        }
                        item.filters.adapter = this
                        item.filters.setFocusable(false)
                    }).submitList(value.data.subcategories)

                    // Expand the category when one of its subcategories is selected
                    if (value.data.subcategories.firstOrNull { it.isSelected } != null) {
                        item.filters.visible()
                    }

                    // The arrow follows the nested list's current visibility: expand-less while
                    // shown, expand-more while hidden.
                    if (item.filters.isVisible) {
                        item.filters.visible()
                        item.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less, 0)
                    } else {
                        item.filters.gone()
                        item.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more, 0)
                    }
                    // Leaf rows set no arrow themselves, so their transparent tint hides one a
                    // recycled view may still carry from a category with subcategories.
                    item.title.setDrawablesTintColor(itemView.context.getColor(R.color.color_dusty_gray))
                } else {
                    item.title.setDrawablesTintColor(itemView.context.getColor(R.color.color_transparent))
                    item.isSelected.visible()
                    item.filters.gone()
                }


                // The indicator is tinted even when it is hidden for rows with subcategories.
                if (value.isSelected) {
                    item.isSelected.setTint(R.color.color_denim)
                } else {
                    item.isSelected.setTint(R.color.color_jumbo)
                }

                // Replaced on every bind and captures this value. Rows with subcategories toggle
                // the nested list and notify the delegate only on opening, passing
                // absoluteAdapterPosition (NO_POSITION, -1, once unbound). Leaf rows pass their
                // category to categoryClicked.
                item.root.setOnClickListener {
                    when {
                        value.data.subcategories.isNotEmpty() -> {
                            if (item.filters.isVisible) {
                                item.filters.gone()
                                item.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_more, 0)
                            } else {
                                item.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand_less, 0)
                                item.filters.visible()
                                questionsCategoriesAdapterDelegate?.categoryExpanded(absoluteAdapterPosition)
                            }
                        }
                        else -> questionsCategoriesAdapterDelegate?.categoryClicked(value.data)
                    }
                }
            }


        /**
         * Forwards taps from the nested list unchanged, so one outer delegate handles both levels.
         */
        override fun subcategoryClicked(subcategory: Wrapper.SelectableWrapper<QuestionSubcategory>) {
            questionsCategoriesAdapterDelegate?.subcategoryClicked(subcategory)
        }
    }
}
