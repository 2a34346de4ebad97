/*
 * Shows a category's subcategories as rows, each with a title and a tinted selection indicator,
 * and reports each tap to an attached SubcategoriesAdapterDelegate. All binding happens in the
 * holder's subcategory setter. Each holder copies the delegate when it is created, so the delegate
 * has to be attached before rows exist.
 */
package com.daldavo.mobile.ui.filter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.daldavo.core.ui.setTint
import com.daldavo.core.wrapper.Wrapper
import com.daldavo.domain.models.problem.Subcategory
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemFilterSubcategoryBinding

class SubcategoriesAdapter : ListAdapter<Wrapper.SelectableWrapper<Subcategory>, SubcategoriesAdapter.ViewHolder>(
    diffUtil
) {

    /**
     * The owning category row attaches itself here before setting the adapter or submitting a
     * list, so every holder receives it.
     */
    private var subcategoriesAdapterDelegate: SubcategoriesAdapterDelegate? = null

    fun attachDelegate(subcategoriesAdapterDelegate: SubcategoriesAdapterDelegate) {
        this.subcategoriesAdapterDelegate = subcategoriesAdapterDelegate
    }

    class ViewHolder(
            private val item: ItemFilterSubcategoryBinding,
            private val subcategoriesAdapterDelegate: SubcategoriesAdapterDelegate?
    ) : RecyclerView.ViewHolder(item.root) {
        /**
         * Null values are ignored, and each non-null bind retints the indicator and replaces the
         * click listener.
         */
        var subcategory: Wrapper.SelectableWrapper<Subcategory>? = null
            set(value) {
                value?.let {
                    field = it
                    item.title.text = it.data.title
                    // Denim marks a selected subcategory and jumbo an unselected one.
                    if (it.isSelected) {
                        item.isSelected.setTint(R.color.color_denim)
                    } else {
                        item.isSelected.setTint(R.color.color_jumbo)
                    }

                    // The tap passes the whole wrapper as it was at bind time, including its
                    // selection flag.
                    item.root.setOnClickListener { _ ->
                        subcategoriesAdapterDelegate?.subcategoryClicked(it)
                    }
                }
            }
    }

    companion object {
        /**
         * Identity is the subcategory id, and content uses the wrapper's equals, so a selection
         * change that makes the wrappers unequal rebinds just that row.
         */
        val diffUtil = object : DiffUtil.ItemCallback<Wrapper.SelectableWrapper<Subcategory>>() {
            override fun areItemsTheSame(
                    oldItem: Wrapper.SelectableWrapper<Subcategory>,
                    newItem: Wrapper.SelectableWrapper<Subcategory>
            ): Boolean {
                return oldItem.data.id == newItem.data.id
            }

            override fun areContentsTheSame(
                    oldItem: Wrapper.SelectableWrapper<Subcategory>,
                    newItem: Wrapper.SelectableWrapper<Subcategory>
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
                item = ItemFilterSubcategoryBinding.inflate(
                        LayoutInflater.from(parent.context),
                        parent,
                        false
                ),
                subcategoriesAdapterDelegate = subcategoriesAdapterDelegate
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.subcategory = getItem(position)
    }

}
