/*
 * Shows a paged list of problem comments in a RecyclerView. Paging hands items to the adapter, and
 * diffUtils compares them. onBindViewHolder passes each item to the holder's comment setter, which
 * fills the avatar, name, text and date views. Call attachDelegate before any holders are created,
 * because each holder keeps the delegate it received at creation.
 */
package com.daldavo.mobile.ui.problem.tabs.comments

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.core.date.DateUtil
import com.daldavo.core.ui.setHtmlText
import com.daldavo.domain.models.problem.Comment
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemCommentBinding
import com.daldavo.mobile.utils.extensions.setAvatar
import com.daldavo.mobile.utils.extensions.setDefaultAvatar

class CommentsAdapter : PagingDataAdapter<Comment, CommentsAdapter.ViewHolder>(diffUtils) {

    /**
     * Stays null until attachDelegate is called, and holders created while it is null keep null.
     */
    private var commentsAdapterDelegate: CommentsAdapterDelegate? = null

    fun attachDelegate(commentsAdapterDelegate: CommentsAdapterDelegate) {
        this.commentsAdapterDelegate = commentsAdapterDelegate
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        item = ItemCommentBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        ),
        commentsAdapterDelegate = commentsAdapterDelegate
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItem returns null for placeholders. The setter ignores null, so a recycled holder
        // then keeps showing its previous comment.
        holder.comment = getItem(position)
    }

    class ViewHolder(
        private val item: ItemCommentBinding,
        private val commentsAdapterDelegate: CommentsAdapterDelegate?
    ) : RecyclerView.ViewHolder(item.root) {

        var comment: Comment? = null
            set(value) {
                // On null, both the stored comment and the views are left untouched.
                value ?: return

                field = value

                // With an avatar, it is drawn with the author's firstLetters (empty if the author
                // is missing). Otherwise the default avatar is shown.
                value.author?.avatar?.let {
                    item.avatar.setAvatar(
                        avatar = it,
                        firstLetter = value.author?.firstLetters ?: ""
                    )
                } ?: run {
                    item.avatar.setDefaultAvatar()
                }

                // Missing first or second names become empty strings, so the format string always
                // gets both arguments.
                item.name.text = item.root.context.getString(
                    R.string.problem_username,
                    value.author?.firstName ?: "",
                    value.author?.secondName ?: ""
                )

                item.description.setHtmlText(value.text)

                // A null date sets the text to null, which clears the date left over from a
                // recycled item.
                item.date.text = value.date?.let {
                    DateUtil.beautifyData(
                        it,
                        item.root.context,
                        DateUtil.Patterns.hhmm__DD_MM_YY_Dot.pattern
                    )
                }
            }
    }

    companion object {
        /**
         * Items are matched by id, and a matched item is redrawn only when equals reports a
         * change.
         */
        val diffUtils = object : DiffUtil.ItemCallback<Comment>() {
            override fun areItemsTheSame(oldItem: Comment, newItem: Comment): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Comment, newItem: Comment): Boolean =
                oldItem == newItem
        }
    }
}
