/*
 * Renders the filter screen's category list. Each row shows a title, a loaded icon, and either a
 * selection indicator or an expandable nested list of subcategories. The holder's category setter
 * does all of the binding work. Each holder owns one SubcategoriesAdapter and is that adapter's
 * delegate, so subcategory taps pass from the nested list through the holder to the
 * CategoriesAdapterDelegate. Each holder copies the delegate when it is created, so attachDelegate
 * must run before rows are laid out.
 */
package com.daldavo.mobile.ui.filter.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.recycler_view.decorators.DrawableDecorator
import com.daldavo.core.ui.setTint
import com.daldavo.core.wrapper.Wrapper
import com.daldavo.domain.models.problem.Subcategory
import com.daldavo.mobile.GlideExtended
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemFilterCategoryBinding
import com.daldavo.mobile.ui.filter.FilterViewModel

class CategoriesAdapter : ListAdapter<Wrapper.SelectableWrapper<FilterViewModel.WrappedCategory>, CategoriesAdapter.ViewHolder>(
    diffUtils
) {

    /**
     * Null until attachDelegate runs; holders created while it is null never report clicks.
     */
    private var categoriesAdapterDelegate: CategoriesAdapterDelegate? = null

    private var selectedFiltersId: List<Int> = listOf()

    fun attachDelegate(categoriesAdapterDelegate: CategoriesAdapterDelegate) {
        this.categoriesAdapterDelegate = categoriesAdapterDelegate
    }

    inner class ViewHolder(
            private val item: ItemFilterCategoryBinding,
            private val categoriesAdapterDelegate: CategoriesAdapterDelegate?
    ) : RecyclerView.ViewHolder(item.root), SubcategoriesAdapterDelegate {
        /**
         * A null assignment is ignored and leaves the previous binding and listener in place,
         * while a non-null value redraws the whole row.
         */
        var category: Wrapper.SelectableWrapper<FilterViewModel.WrappedCategory>? = null
            set(value) {
                value?.let {
                    field = it
                    item.title.text = it.data.title
                    // DiskCacheStrategy.ALL keeps both original and transformed images on disk, so
                    // rebinding a recycled row can reuse the cached icon.
                    GlideExtended.with(itemView.context)
                            .load(it.data.androidIcon)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(item.icon)

                    if (it.data.subcategories.isNotEmpty()) {
                        item.title.setCompoundDrawablesWithIntrinsicBounds(
                                0,
                                0,
                                R.drawable.ic_expand_more,
                                0
                        )


                        // Expandable rows hide their own selection indicator, because selection is
                        // shown on the subcategory rows instead.
                        item.isSelected.gone()

                        ((item.filters.adapter as? SubcategoriesAdapter) ?: SubcategoriesAdapter().apply {
                            // This block runs only the first time the holder binds a category with
                            // subcategories, and later binds reuse the adapter, so the divider
                            // decoration and delegate are not added twice.
                            attachDelegate(this@ViewHolder)
                            ResourcesCompat.getDrawable(itemView.resources,
                                    com.daldavo.core.R.drawable.divider_dark,
                                    null)?.let {
                                item.filters.addItemDecoration(
                                        DrawableDecorator(
                                                drawable = it,
                                                orientation = DrawableDecorator.Orientation.Vertical
                                        )
                                )
                            }
                            // The nested list itself takes no focus.
                            item.filters.setFocusable(View.NOT_FOCUSABLE)
                            item.filters.adapter = this
                        }).submitList(it.data.subcategories)

                        // Any selected subcategory forces the list open on every bind. For
                        // example, subcategories [A unselected, B selected] make it visible even
                        // if the user had collapsed it.
                        if (it.data.subcategories.firstOrNull { it2 ->
                                    it2.isSelected
                                } != null) {
                            item.filters.visible()
                        }
                        // The expanded state lives in the view's visibility, not in the item, so a
                        // recycled holder carries it into the next category it binds. The arrow is
                        // matched to whichever state results.
                        if (item.filters.visibility == View.GONE) {
                            item.filters.gone()
                            item.title.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.ic_expand_more,
                                    0
                            )
                        } else {
                            item.filters.visible()
                            item.title.setCompoundDrawablesWithIntrinsicBounds(
                                    0,
                                    0,
                                    R.drawable.ic_expand_less,
                                    0
                            )
                        }
                    } else {
                        // Leaf categories show the indicator and no arrow, and the nested list is
                        // hidden even if this holder was expanded for an earlier category.
                        item.isSelected.visible()
                        item.filters.gone()
                        item.title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    }
                    if (it.isSelected) {
                        item.isSelected.setTint(R.color.color_denim)
                    } else {
                        item.isSelected.setTint(R.color.color_jumbo)
                    }

                    // The listener is replaced on every bind and captures the bound wrapper, so a
                    // tap acts on the current category.
                    item.root.setOnClickListener { _ ->
                        if (it.data.subcategories.isNotEmpty()) {
                            // Expanding or collapsing only changes this row's views and reports
                            // nothing to the delegate.
                            if (item.filters.visibility == View.GONE) {
                                item.title.setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        R.drawable.ic_expand_less,
                                        0
                                )
                                item.filters.visible()
                            } else {
                                item.filters.gone()
                                item.title.setCompoundDrawablesWithIntrinsicBounds(
                                        0,
                                        0,
                                        R.drawable.ic_expand_more,
                                        0
                                )
                            }
                        } else {
                            // Only leaf categories report a tap, and they pass the unwrapped
                            // category rather than its selection wrapper.
                            categoriesAdapterDelegate?.categoryClicked(it.data)
                        }
                    }
                }
            }

        /**
         * Subcategories adapter delegate.
         **/
        override fun subcategoryClicked(subcategory: Wrapper.SelectableWrapper<Subcategory>) {
            // Forwards nested taps unchanged, and does nothing if no delegate was attached when
            // this holder was created.
            categoriesAdapterDelegate?.subcategoryClicked(subcategory)
        }
    }

    companion object {
        /**
         * Rows are matched by category id, so an edited entry rebinds the same row instead of
         * replacing it. Content equality relies on the wrapper's equals.
         */
        val diffUtils = object : DiffUtil.ItemCallback<Wrapper.SelectableWrapper<FilterViewModel.WrappedCategory>>() {
            override fun areItemsTheSame(
                    oldItem: Wrapper.SelectableWrapper<FilterViewModel.WrappedCategory>,
                    newItem: Wrapper.SelectableWrapper<FilterViewModel.WrappedCategory>
            ): Boolean {
                return oldItem.data.id == newItem.data.id
            }

            override fun areContentsTheSame(
                    oldItem: Wrapper.SelectableWrapper<FilterViewModel.WrappedCategory>,
                    newItem: Wrapper.SelectableWrapper<FilterViewModel.WrappedCategory>
            ): Boolean {
                return oldItem == newItem
            }

        }
    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): ViewHolder {
        return ViewHolder(
                item = ItemFilterCategoryBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                ),
                categoriesAdapterDelegate = categoriesAdapterDelegate
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.category = getItem(position)
    }

}
