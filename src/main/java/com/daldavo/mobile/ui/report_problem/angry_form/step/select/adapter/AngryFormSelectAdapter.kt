/*
 * Lists options in a RecyclerView, showing each label and reporting taps to a delegate with the
 * option's value and label. Each holder captures the delegate when it is created. A delegate
 * attached later is therefore missed by holders that already exist, and their taps go nowhere.
 */
package com.daldavo.mobile.ui.report_problem.angry_form.step.select.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.domain.models.problem.form.Options
import com.daldavo.mobile.databinding.ItemAngryFormSelectOptionBinding

class AngryFormSelectAdapter : ListAdapter<Options, AngryFormSelectAdapter.ViewHolder>(diffUtil) {

    private var angryFormSelectAdapterDelegate: AngryFormSelectAdapterDelegate? = null

    fun attachDelegate(angryFormSelectAdapterDelegate: AngryFormSelectAdapterDelegate) {
        this.angryFormSelectAdapterDelegate = angryFormSelectAdapterDelegate
    }

    companion object {
        /**
         * Both checks compare whole Options by equality. An item whose fields changed is therefore
         * treated as a different item rather than updated in place.
         */
        val diffUtil = object : DiffUtil.ItemCallback<Options>() {

            override fun areItemsTheSame(
                oldItem: Options,
                newItem: Options
            ): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: Options,
                newItem: Options
            ): Boolean {
                return oldItem == newItem
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            item = ItemAngryFormSelectOptionBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            angryFormSelectAdapterDelegate = angryFormSelectAdapterDelegate
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.option = getItem(position)
    }

    class ViewHolder(
        private val item: ItemAngryFormSelectOptionBinding,
        private val angryFormSelectAdapterDelegate: AngryFormSelectAdapterDelegate?
    ) : RecyclerView.ViewHolder(item.root) {

        var option: Options? = null
            set(value) {
                // A null option is ignored, so the holder keeps its previous label and click
                // listener.
                if (value != null) {
                    field = value
                    item.option.text = value.label
                    // The listener is replaced on every bind, so a recycled holder reports the
                    // option it currently shows.
                    item.root.setOnClickListener {
                        angryFormSelectAdapterDelegate?.optionSelected(value.value, value.label)
                    }
                }
            }
    }
}
