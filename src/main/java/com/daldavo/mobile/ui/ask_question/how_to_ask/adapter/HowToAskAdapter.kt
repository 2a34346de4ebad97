/*
 * Shows steps as list rows. The ListAdapter diffs submitted lists with the callback below.
 * onCreateViewHolder inflates a row, and onBindViewHolder hands the step to the holder, whose
 * setter fills in the number, text and icon. The rows hold no click handling.
 */
package com.daldavo.mobile.ui.ask_question.how_to_ask.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemAskStepBinding

class HowToAskAdapter :
    ListAdapter<HowToAskAdapter.Step, HowToAskAdapter.ViewHolder>(diffUtil) {
    companion object {
        private val diffUtil = object : DiffUtil.ItemCallback<Step>() {

            // Step is a data class, so both checks compare description and drawable id. Two
            // identical steps count as the same item.
            override fun areItemsTheSame(oldItem: Step, newItem: Step) = oldItem == newItem

            override fun areContentsTheSame(oldItem: Step, newItem: Step) = oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemAskStepBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.howToAskStep = getItem(position)
    }

    class ViewHolder(private val item: ItemAskStepBinding) :
        RecyclerView.ViewHolder(item.root) {
        /**
         * Assigning the step is what fills the row. A null value is ignored, so the row keeps
         * whatever it showed before.
         */
        var howToAskStep: Step? = null
            set(value) {
                if (value == null) return
                field = value

                // The step number comes from the row position plus one. For example, the third
                // row, at position 2, reads as step 3 in the how_to_ask_step format.
                item.stepName.text = itemView.context.getString(
                    R.string.how_to_ask_step, absoluteAdapterPosition + 1
                )
                item.description.text = value.description

                // The drawable resource is loaded into the icon through Glide, with every disk
                // cache strategy enabled.
                Glide.with(itemView.context)
                    .load(value.drawableRes)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(item.icon)
            }
    }

    /**
     * Step holds the step text and a drawable resource id. Equality covers both fields.
     */
    data class Step(val description: String, @DrawableRes val drawableRes: Int)
}
