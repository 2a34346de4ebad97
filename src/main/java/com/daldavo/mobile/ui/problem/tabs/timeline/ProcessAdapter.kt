/*
 * Renders a problem's paged timeline entries as rows that show the author, date, attached files,
 * description and optional subtitle. The delegate and privacy flag are copied into each ViewHolder
 * when it is created, so attachDelegate and setProcessPrivacy must be called before rows are
 * built, and later changes reach only new holders. Binding goes through the ViewHolder's timeline
 * setter, which fills every view. A file click goes from the nested AttachmentsAdapter to the
 * holder's onFileClicked, and then to ProcessAdapterDelegate.openFile.
 */
package com.daldavo.mobile.ui.problem.tabs.timeline

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.daldavo.core.date.DateUtil
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.recycler_view.decorators.Decorator
import com.daldavo.core.ui.setHtmlText
import com.daldavo.domain.models.file.Attachment
import com.daldavo.domain.models.problem.Timeline
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemProcessBinding
import com.daldavo.mobile.utils.extensions.setAvatar
import com.daldavo.mobile.utils.extensions.setDefaultAvatar

class ProcessAdapter: androidx.paging.PagingDataAdapter<Timeline, ProcessAdapter.ViewHolder>(diffUtils) {

    companion object {
        val diffUtils = object : DiffUtil.ItemCallback<Timeline>() {
            override fun areItemsTheSame(oldItem: Timeline, newItem: Timeline): Boolean {
                // Identity needs both id and parentId, so two entries with the same id under
                // different parents count as different items.
                return oldItem.id == newItem.id &&
                        oldItem.parentId == newItem.parentId
            }

            override fun areContentsTheSame(oldItem: Timeline, newItem: Timeline): Boolean {
                // Content equality uses Timeline's equals, so any field change rebinds the row.
                return oldItem == newItem
            }
        }
    }

    /**
     * Stays null until attachDelegate is called, and file clicks do nothing while it is null.
     */
    private var processAdapterDelegate: ProcessAdapterDelegate? = null
    /**
     * Defaults to true, so reply bodies stay hidden unless setProcessPrivacy(false) is called
     * before holders are created.
     */
    private var isPrivate: Boolean = true

    fun attachDelegate(processAdapterDelegate: ProcessAdapterDelegate) {
        this.processAdapterDelegate = processAdapterDelegate
    }

    fun setProcessPrivacy(isPrivate: Boolean) {
        this.isPrivate = isPrivate
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemProcessBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        // A holder keeps these values for its whole life, including when it is recycled.
        return ViewHolder(binding, processAdapterDelegate, isPrivate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem may return null for a paging placeholder, and the setter then keeps the holder's
        // previous content.
        holder.timeline = getItem(position)
    }

    class ViewHolder(
        private val item: ItemProcessBinding,
        private val processAdapterDelegate: ProcessAdapterDelegate?,
        private val isPrivate: Boolean,
    ): RecyclerView.ViewHolder(item.root), AttachmentsAdapterDelegate {

        // A null value keeps the previously bound timeline and leaves the views untouched
        var timeline: Timeline? = null
            set(value) {
                value?.let { topicInfo ->
                    field = topicInfo

                    item.name.text = itemView.context.getString(
                        R.string.menu_drawer_username,
                        topicInfo.author?.firstName,
                        topicInfo.author?.secondName
                    )

                    // A null date sets the text to null, which clears the previous row's date.
                    item.date.text = topicInfo.date?.let {
                        DateUtil.beautifyData(
                            it,
                            itemView.context,
                            DateUtil.Patterns.hhmm__DD_MM_YY_Dot.pattern,
                        )
                    }

                    // The nested adapter and its decoration are created only on the first bind, so
                    // a recycled holder never stacks extra decorations.
                    with((item.attachedFiles.adapter as? AttachmentsAdapter) ?: run {
                        AttachmentsAdapter().also { attachmentsAdapter ->
                            attachmentsAdapter.attachDelegate(this)
                            item.attachedFiles.addItemDecoration(Decorator(Decorator.Orientation.Vertical))
                            item.attachedFiles.adapter = attachmentsAdapter
                        }
                    }) {
                        submitList(topicInfo.attachments)
                    }

                    item.attachments.isVisible = topicInfo.attachments.isNotEmpty()

                    // Authors whose second name matches this literal get a fixed drawable instead
                    // of their own avatar.
                    if (topicInfo.author?.secondName == "Администратор") {
                        Glide.with(itemView.context)
                            .load(R.drawable.ic_administrator)
                            .into(item.avatar)

                        // Only text with this prefix is split into a header and a body.
                        if (topicInfo.text.startsWith("Получен ответ из")) {
                            // Header before the first colon, reply body after it
                            val descriptions = topicInfo.text.split(":", limit = 2)

                            // For "Head: a: b" the split gives "Head" here and " a: b" below,
                            // because the limit of 2 splits only at the first colon.
                            item.description.setHtmlText(descriptions[0])

                            // In a private process the real body is replaced by a placeholder
                            // string resource.
                            if (isPrivate) {
                                item.subDescription.setHtmlText(itemView.context.getString(R.string.problem_timeline_private_description))
                            } else {
                                // Text without a colon gives a single part, so the sub-description
                                // is empty.
                                item.subDescription.setHtmlText(descriptions.getOrElse(1) { "" })
                            }

                            item.subDescription.visible()
                        } else {
                            item.description.setHtmlText(topicInfo.text)
                            item.subDescription.gone()
                        }
                    } else {
                        item.description.setHtmlText(topicInfo.text)
                        item.subDescription.gone()

                        // The author's avatar is used if present, otherwise the default avatar;
                        // both paths overwrite any image left from a recycled row.
                        topicInfo.author?.avatar?.let {
                            item.avatar.setAvatar(
                                avatar = it,
                                firstLetter = topicInfo.author?.firstLetters.orEmpty()
                            )
                        } ?: run {
                            item.avatar.setDefaultAvatar()
                        }
                    }

                    // The subtitle is shown only when it is non-null.
                    topicInfo.subtitle?.let {
                        item.subtitle.text = it
                        item.subtitle.visible()
                    } ?: run {
                        item.subtitle.gone()
                    }
                }
            }

        /**
         * Called by the nested AttachmentsAdapter; it passes the click to the outer delegate if
         * one is attached.
         */
        override fun onFileClicked(attachment: Attachment?) {
            processAdapterDelegate?.openFile(attachment)
        }
    }
}
