/*
 * List adapter that shows attached images, given as Uris, as thumbnails loaded through
 * GlideExtended, each with a close button. As in the file adapter, the delegate is handed to each
 * ViewHolder when it is created, so attachDelegate must run before the list builds its holders.
 * Close taps are reported by adapter position.
 */
package com.daldavo.mobile.ui.report_problem.angry_form.step.files.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daldavo.mobile.GlideExtended
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemAngryFormFilesAttachedImageBinding

class AngryFormAttachedImagesAdapter :
    ListAdapter<Uri, AngryFormAttachedImagesAdapter.ViewHolder>(diffUtil) {

    private var angryFormAttachedImagesAdapterDelegate: AngryFormAttachedImagesAdapterDelegate? =
        null

    fun attachDelegate(angryFormAttachedImagesAdapterDelegate: AngryFormAttachedImagesAdapterDelegate) {
        this.angryFormAttachedImagesAdapterDelegate = angryFormAttachedImagesAdapterDelegate
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemAngryFormFilesAttachedImageBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ), angryFormAttachedImagesAdapterDelegate
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.file = getItem(position)
    }

    class ViewHolder(
        private val item: ItemAngryFormFilesAttachedImageBinding,
        private val attachedImagesAdapterDelegate: AngryFormAttachedImagesAdapterDelegate?
    ) : RecyclerView.ViewHolder(item.root) {

        /**
         * A null value is ignored. Each non-null bind builds and starts a new spinner, which Glide
         * shows as a placeholder until the image arrives.
         */
        var file: Uri? = null
            set(value) {
                if (value != null) {
                    field = value

                    val circularProgressDrawable = CircularProgressDrawable(itemView.context)
                    circularProgressDrawable.apply {
                        // CircularProgressDrawable takes these sizes in pixels, so the spinner
                        // looks smaller on denser screens.
                        strokeWidth = 12f
                        centerRadius = 30f
                        setColorSchemeColors(itemView.resources.getColor(R.color.color_amber, null))
                        start()
                    }

                    // DiskCacheStrategy.ALL keeps both the source data and the transformed result
                    // on disk, so binding the same Uri again can skip reloading it.
                    GlideExtended.with(itemView.context)
                        .load(value)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .placeholder(circularProgressDrawable)
                        .into(item.image)

                    item.close.setOnClickListener {
                        // As in the file adapter, the position is read at tap time and can be
                        // NO_POSITION once the item is gone.
                        attachedImagesAdapterDelegate?.removeImageClicked(absoluteAdapterPosition)
                    }
                }
            }
    }

    companion object {
        /**
         * Uri equality decides both checks, so an equal Uri keeps the view that is already bound
         * to it.
         */
        val diffUtil = object : DiffUtil.ItemCallback<Uri>() {
            override fun areItemsTheSame(oldItem: Uri, newItem: Uri): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: Uri, newItem: Uri): Boolean {
                return oldItem == newItem
            }
        }
    }
}
