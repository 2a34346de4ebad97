/*
 * Lists attachments as rows with a title and a separate formatted size, and reports taps to an
 * AttachmentsAdapterDelegate, sending null instead of the attachment when its path is null. Items
 * come from ListAdapter's submitList, keyed by path for DiffUtil, and onBindViewHolder feeds each
 * one to the holder's attachment setter, which fills the row and rebuilds its listeners. Taps
 * reach the delegate in two ways: single taps on the filename go through a gesture detector, and
 * clicks land on the row's root view. Each holder keeps the delegate it was created with, so
 * attachDelegate has to run before rows are created.
 */
package com.daldavo.mobile.ui.problem.tabs.timeline

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.core.files.FileSizeFormatter
import com.daldavo.core.recycler_view.fixTextSelection
import com.daldavo.domain.models.file.Attachment
import com.daldavo.mobile.databinding.ItemAttachedFileBinding

class AttachmentsAdapter : ListAdapter<Attachment, AttachmentsAdapter.ViewHolder>(diffUtil) {
    private var attachmentsAdapterDelegate: AttachmentsAdapterDelegate? = null

    /**
     * Attaches a delegate
     *
     * @param attachmentsAdapterDelegate a delegate to attach
     */
    fun attachDelegate(attachmentsAdapterDelegate: AttachmentsAdapterDelegate) {
        this.attachmentsAdapterDelegate = attachmentsAdapterDelegate
    }

    /**
     * This class contains logic to properly bind an attachment to views
     */
    class ViewHolder(
        private val item: ItemAttachedFileBinding,
        private val attachmentsAdapterDelegate: AttachmentsAdapterDelegate?
    ) : RecyclerView.ViewHolder(item.root) {
        /**
         * Null is ignored and keeps the last attachment and listeners. Each non-null bind builds
         * fresh listeners that capture the attachment shown now.
         */
        var attachment: Attachment? = null
            set(value) {
                if (value != null) {
                    field = value
                    item.filename.text = value.title
                    item.size.text = FileSizeFormatter.formatFileSize(FileSizeFormatter.FileSize.Byte(value.size))

                    item.filename.fixTextSelection()

                    val gestureDetector = GestureDetectorCompat(item.root.context, GestureDetector.SimpleOnGestureListener())
                    gestureDetector.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                            // takeIf gives the delegate null for an attachment with no path, so
                            // the receiver never gets an attachment whose path is null.
                            attachmentsAdapterDelegate?.onFileClicked(value.takeIf { it.path !== null })
                            return false
                        }

                        override fun onDoubleTap(e: MotionEvent): Boolean {
                            return false
                        }

                        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                            return false
                        }
                    })

                    // Returns false so the filename still runs its own touch handling after the
                    // detector has seen the event and performClick has run.
                    val touchListener = View.OnTouchListener { v, event ->
                        gestureDetector.onTouchEvent(event)
                        v.performClick()
                        return@OnTouchListener false
                    }

                    item.filename.setOnTouchListener(touchListener)
                    item.root.setOnClickListener {
                        attachmentsAdapterDelegate?.onFileClicked(value.takeIf { it.path !== null })
                    }
                }
            }
    }

    /**
     * Inflates a new [ViewHolder]
     */
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ViewHolder {
        val item = ItemAttachedFileBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)
        return ViewHolder(item, attachmentsAdapterDelegate)
    }

    /**
     * binds a [ViewHolder]
     */
    override fun onBindViewHolder(holder: ViewHolder,
                                  position: Int) {
        holder.attachment = getItem(position)
    }

    companion object {
        val diffUtil = object : DiffUtil.ItemCallback<Attachment>() {
            // Rows are matched by path, so an attachment whose other fields change keeps its row
            // and is rebound. Any two attachments with null paths count as the same item.
            override fun areItemsTheSame(oldItem: Attachment,
                                         newItem: Attachment): Boolean = oldItem.path == newItem.path

            override fun areContentsTheSame(oldItem: Attachment,
                                            newItem: Attachment): Boolean = oldItem == newItem
        }
    }
}
