/*
 * Shows attached files as one text row each, with the title plus the formatted size, and reports
 * single taps on that text to a DescriptionFilesDelegate. Items come in through ListAdapter's
 * submitList, and onBindViewHolder passes each one to the holder's file setter, which redraws the
 * row and rebuilds its tap handling. Each holder keeps the delegate it was created with, so
 * attachDelegate has to run before rows are first created, or those rows ignore taps.
 */
package com.daldavo.mobile.ui.problem.tabs.description

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.core.files.FileSizeFormatter
import com.daldavo.core.recycler_view.fixTextSelection
import com.daldavo.core.ui.highlight
import com.daldavo.domain.models.file.DomainFile
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemAttachedFileLinkBinding
import kotlin.math.roundToInt

class DescriptionFilesAdapter : ListAdapter<DomainFile, DescriptionFilesAdapter.ViewHolder>(diffUtil) {
    /**
     * Null until attachDelegate runs. New holders copy it, so a later change does not reach
     * holders that already exist.
     */
    private var descriptionFilesDelegate: DescriptionFilesDelegate? = null

    /**
     * Attaches a delegate
     *
     * @param descriptionFilesDelegate a delegate to attach
     */
    fun attachDelegate(descriptionFilesDelegate: DescriptionFilesDelegate) {
        this.descriptionFilesDelegate = descriptionFilesDelegate
    }

    /**
     * This class contains logic to properly bind a file to views
     */
    class ViewHolder(
        private val item: ItemAttachedFileLinkBinding,
        private val descriptionFilesDelegate: DescriptionFilesDelegate?
    ) : RecyclerView.ViewHolder(item.root) {
        /**
         * Null is ignored and keeps the previous file and listeners. Each non-null bind builds a
         * new detector and touch listener, so taps report the file shown now, not one that a
         * recycled holder showed before.
         */
        var file: DomainFile? = null
            set(value) {
                if (value != null) {
                    field = value

                    // The size is rounded to whole bytes before formatting, so 1023.6 becomes
                    // 1024.
                    val formattedSize = FileSizeFormatter.formatFileSize(FileSizeFormatter.FileSize.Byte(value.size.roundToInt()))

                    item.filename.fixTextSelection()

                    val gestureDetector = GestureDetectorCompat(item.root.context, GestureDetector.SimpleOnGestureListener())
                    gestureDetector.setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                        // Runs only after the double-tap timeout passes with no second tap, so a
                        // double tap on the text does not open the file.
                        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                            descriptionFilesDelegate?.onFileClicked(value)
                            return false
                        }

                        override fun onDoubleTap(e: MotionEvent): Boolean {
                            return false
                        }

                        override fun onDoubleTapEvent(e: MotionEvent): Boolean {
                            return false
                        }
                    })

                    // Returns false so the filename's own touch handling still runs after the
                    // detector has seen the event.
                    val touchListener = View.OnTouchListener { v, event ->
                        gestureDetector.onTouchEvent(event)
                        v.performClick()
                        return@OnTouchListener false
                    }

                    item.filename.setOnTouchListener(touchListener)

                    item.filename.text = itemView.context.getString(R.string.report_problem_filename_with_size, value.title, formattedSize)

                    item.filename.highlight(arrayOf("($formattedSize)" to null), ContextCompat.getColor(itemView.context, R.color.color_dusty_gray))
                }
            }
    }

    /**
     * Inflates a new [ViewHolder]
     */
    override fun onCreateViewHolder(parent: ViewGroup,
                                    viewType: Int): ViewHolder {
        val item = ItemAttachedFileLinkBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false)
        return ViewHolder(item, descriptionFilesDelegate)
    }

    /**
     * binds a [ViewHolder]
     */
    override fun onBindViewHolder(holder: ViewHolder,
                                  position: Int) {
        holder.file = getItem(position)
    }

    companion object {
        /**
         * Both checks use equality, so an edited file counts as a different item: DiffUtil removes
         * the old row and inserts a new one instead of rebinding it in place.
         */
        val diffUtil = object : DiffUtil.ItemCallback<DomainFile>() {
            override fun areItemsTheSame(oldItem: DomainFile,
                                         newItem: DomainFile): Boolean = oldItem == newItem

            override fun areContentsTheSame(oldItem: DomainFile,
                                            newItem: DomainFile): Boolean = oldItem == newItem
        }
    }
}
