/*
 * Shows a list of image URIs, each loaded into its row by Glide, and reports a tap on a row to a
 * DescriptionImagesDelegate as that row's adapter position. Items arrive through ListAdapter's
 * submitList and are diffed by URI equality, and onBindViewHolder passes each URI to the holder's
 * image setter. Each holder keeps the delegate it was built with, so attachDelegate must run
 * before holders are created.
 */
package com.daldavo.mobile.ui.problem.tabs.description

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daldavo.mobile.GlideExtended
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemDescriptionImageBinding

class DescriptionImagesAdapter : ListAdapter<Uri, DescriptionImagesAdapter.ViewHolder>(diffUtil) {
    private var descriptionImagesDelegate: DescriptionImagesDelegate? = null

    /**
     * Attaches a delegate
     *
     * @param descriptionImagesDelegate a delegate to attach
     */
    fun attachDelegate(descriptionImagesDelegate: DescriptionImagesDelegate) {
        this.descriptionImagesDelegate = descriptionImagesDelegate
    }

    /**
     * This class contains logic to properly bind an image to views
     */
    class ViewHolder(
        private val item: ItemDescriptionImageBinding,
        private val descriptionImagesDelegate: DescriptionImagesDelegate?
    ) : RecyclerView.ViewHolder(item.root) {
        /**
         * Null is ignored and leaves the last image shown. Glide shows the placeholder until the
         * load ends and caches on disk both the source data and the resized result.
         */
        var image: Uri? = null
            set(value) {
                if (value != null) {
                    field = value
                    GlideExtended.with(itemView.context)
                        .load(value)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(R.drawable.ic_placeholder)
                        .into(item.image)

                    item.root.setOnClickListener {
                        // The position is read at click time, not at bind time, so it follows
                        // moves. During a removal it can be RecyclerView.NO_POSITION, which is -1.
                        descriptionImagesDelegate?.onImageClicked(absoluteAdapterPosition)
                    }
                }
            }
    }

    /**
     * Inflates a new [ViewHolder]
     */
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ViewHolder {
        val item = ItemDescriptionImageBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)
        return ViewHolder(item, descriptionImagesDelegate)
    }

    /**
     * binds a [ViewHolder]
     */
    override fun onBindViewHolder(holder: ViewHolder,
                                  position: Int) {
        holder.image = getItem(position)
    }

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<Uri>() {
            override fun areItemsTheSame(oldItem: Uri,
                                         newItem: Uri): Boolean = oldItem == newItem

            override fun areContentsTheSame(oldItem: Uri,
                                            newItem: Uri): Boolean = oldItem == newItem
        }
    }
}
