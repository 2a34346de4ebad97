/*
 * List adapter that shows uploaded DomainFile entries as a filename with a gray size label, a
 * delete button and a tappable name. The delegate set through attachDelegate is passed into each
 * ViewHolder when that holder is created. The holder reports delete taps by adapter position and
 * name taps by the file's localUri.
 */
package com.daldavo.mobile.ui.report_problem.angry_form.step.files.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.core.files.FileSizeFormatter
import com.daldavo.core.ui.highlight
import com.daldavo.domain.models.file.DomainFile
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemAngryFormFilesAttachedFileBinding
import kotlin.math.roundToInt

class AngryFormAttachedFilesAdapter :
    ListAdapter<DomainFile, AngryFormAttachedFilesAdapter.ViewHolder>(diffUtil) {

    private var angryFormAttachedFilesAdapterDelegate: AngryFormAttachedFilesAdapterDelegate? = null

    /**
     * Call this before the list creates its holders. Each holder keeps the delegate it was built
     * with, so holders created earlier keep null.
     */
    fun attachDelegate(angryFormAttachedFilesAdapterDelegate: AngryFormAttachedFilesAdapterDelegate) {
        this.angryFormAttachedFilesAdapterDelegate = angryFormAttachedFilesAdapterDelegate
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            ItemAngryFormFilesAttachedFileBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            angryFormAttachedFilesAdapterDelegate
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.file = getItem(position)
    }

    class ViewHolder(
        private val item: ItemAngryFormFilesAttachedFileBinding,
        private val attachedImagesAdapterDelegate: AngryFormAttachedFilesAdapterDelegate?
    ) : RecyclerView.ViewHolder(item.root) {

        /**
         * Setting a non-null value rebinds the text and both listeners. A null value is ignored
         * and leaves the previous file in place.
         */
        var file: DomainFile? = null
            set(value) {
                if (value != null) {
                    field = value
                    // The size is rounded to whole bytes before it is formatted; for example,
                    // 2048.6 becomes 2049.
                    item.filename.text = itemView.context.getString(
                        R.string.report_problem_filename_with_size,
                        value.title,
                        FileSizeFormatter.formatFileSize(FileSizeFormatter.FileSize.Byte(value.size.roundToInt()))
                    )

                    // The same formatted size, wrapped in parentheses and paired with null, is
                    // passed to highlight along with a gray colour.
                    item.filename.highlight(
                        arrayOf("(${FileSizeFormatter.formatFileSize(FileSizeFormatter.FileSize.Byte(value.size.roundToInt()))})" to null),
                        linkColor = ContextCompat.getColor(itemView.context, R.color.color_dusty_gray)
                    )

                    item.delete.setOnClickListener {
                        // The position is read when the button is tapped, not when the row is
                        // bound, so it follows later moves. It is NO_POSITION (-1) if the item has
                        // already left the adapter.
                        attachedImagesAdapterDelegate?.removeFileClicked(absoluteAdapterPosition)
                    }

                    // Tapping the name does nothing for a file without a localUri.
                    item.filename.setOnClickListener {
                        value.localUri?.let {
                            attachedImagesAdapterDelegate?.onFileClicked(it)
                        }
                    }
                }
            }
    }

    companion object {
        /**
         * Both checks use DomainFile equality, so an edited entry counts as a different item.
         * DiffUtil then shows it as a removal plus an insertion rather than a change.
         */
        val diffUtil = object : DiffUtil.ItemCallback<DomainFile>() {
            override fun areItemsTheSame(oldItem: DomainFile, newItem: DomainFile): Boolean {
                return oldItem == newItem
            }

            override fun areContentsTheSame(oldItem: DomainFile, newItem: DomainFile): Boolean {
                return oldItem == newItem
            }
        }
    }
}
