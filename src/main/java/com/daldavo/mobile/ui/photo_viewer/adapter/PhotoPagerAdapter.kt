package com.daldavo.mobile.ui.photo_viewer.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daldavo.mobile.GlideExtended
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemPhotoPagerBinding

/**
 * Pages of the photo viewer. The list is fixed, so the page count is known as soon as the adapter
 * is set and the pager can be moved to the tapped picture at once.
 */
class PhotoPagerAdapter(
    private val photos: List<Uri>
) : RecyclerView.Adapter<PhotoPagerAdapter.ViewHolder>() {

    class ViewHolder(
        private val item: ItemPhotoPagerBinding
    ) : RecyclerView.ViewHolder(item.root) {
        var photo: Uri? = null
            set(value) {
                field = value
                // Glide replaces any earlier request on this view, so a recycled page never shows
                // the previous picture; the placeholder stays until loading ends.
                GlideExtended.with(itemView.context)
                    .load(value)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.ic_placeholder)
                    .into(item.image)
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val item = ItemPhotoPagerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(item)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.photo = photos[position]
    }

    override fun getItemCount(): Int = photos.size
}
