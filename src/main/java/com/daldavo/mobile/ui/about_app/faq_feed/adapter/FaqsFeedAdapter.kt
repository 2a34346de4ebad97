/*
 * Shows paged FAQ items in a RecyclerView. Items are diffed by id and by full equality. Each row
 * binds a question title and a vote line with tinted counts, and taps on the row or the title go
 * to a delegate. The delegate is handed to each ViewHolder when the holder is created, so
 * attachDelegate has to run before the list inflates its first rows. Holders built earlier keep a
 * null delegate and do nothing on a tap.
 */
package com.daldavo.mobile.ui.about_app.faq_feed.adapter

import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.core.view.GestureDetectorCompat
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.daldavo.core.recycler_view.fixTextSelection
import com.daldavo.core.ui.highlight
import com.daldavo.core.ui.setHtmlText
import com.daldavo.domain.models.questions.Faq
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemFaqBinding

/**
 * An Android Paging Library 3 paging adapter used to show a paged 'feed' of FAQs.
 * @see PagingDataAdapter
 */
class FaqsFeedAdapter : PagingDataAdapter<Faq, FaqsFeedAdapter.ViewHolder>(diffUtils) {
    companion object {
        /**
         * A matching id means the same FAQ row, possibly with changed data. Full equality then
         * decides whether that row has to be bound again.
         */
        val diffUtils: DiffUtil.ItemCallback<Faq> = object : DiffUtil.ItemCallback<Faq>() {
            override fun areItemsTheSame(oldItem: Faq, newItem: Faq): Boolean =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: Faq, newItem: Faq): Boolean =
                oldItem == newItem
        }
    }

    private var faqsFeedAdapterDelegate: FaqsFeedAdapterDelegate? = null
    fun attachDelegate(faqsFeedAdapterDelegate: FaqsFeedAdapterDelegate) {
        this.faqsFeedAdapterDelegate = faqsFeedAdapterDelegate
    }

    class ViewHolder(private val item: ItemFaqBinding,
                     private val delegate: FaqsFeedAdapterDelegate?
    ) :
        RecyclerView.ViewHolder(item.root) {
        /**
         * Setting an item binds every view in the row. A null item, which getItem returns for a
         * placeholder that has not loaded yet, is skipped, so the field and the views keep what
         * they showed before.
         */
        var faq: Faq? = null
            set(value) {
                value?.let { result ->
                    field = result
                    item.title.setHtmlText(result.question)

                    item.rating.apply {
                        // The rating text is built from the faq_rating string with the useful
                        // votes first and the useless votes second. Each count is then passed to
                        // highlight with its colour, green for useful and red for useless. The
                        // useless count is passed with a trailing tab, which has to agree with how
                        // faq_rating lays out its text.
                        text = itemView.context.getString(R.string.faq_rating, result.usefulVotes, result.uselessVotes)
                        highlight(
                            arrayOf(result.usefulVotes.toString() to null),
                            this.resources.getColor(R.color.color_jungle_green, null)
                        )
                        highlight(
                            arrayOf("${result.uselessVotes}\t" to null),
                            this.resources.getColor(R.color.color_red_orange, null)
                        )
                    }

                    item.root.setOnClickListener { delegate?.onFaqClicked(result) }
                    item.title.fixTextSelection()

                    // A new gesture detector is built on every bind and replaces the title's
                    // previous touch listener. Only a confirmed single tap reaches the delegate,
                    // so a double tap on the title does not report a click.
                    GestureDetectorCompat(item.root.context, object :
                        GestureDetector.SimpleOnGestureListener() {

                    }).apply {
                        setOnDoubleTapListener(object : GestureDetector.OnDoubleTapListener {
                            override fun onSingleTapConfirmed(event: MotionEvent): Boolean {
                                delegate?.onFaqClicked(result)
                                return false
                            }

                            override fun onDoubleTap(event: MotionEvent): Boolean {
                                return false
                            }

                            override fun onDoubleTapEvent(event: MotionEvent): Boolean {
                                return false
                            }
                        })
                    }.let { gestureDetector ->
                        item.title.setOnTouchListener { v, event ->
                            gestureDetector.onTouchEvent(event)
                            // Every touch event is also reported as a click on the title.
                            // Returning false leaves the event to the title's own touch
                            // processing, so that processing still runs.
                            v.performClick()
                            false
                        }
                    }
                }
            }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = ItemFaqBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ViewHolder(itemBinding, faqsFeedAdapterDelegate)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Besides returning the item, getItem tells the paging data which position is being shown,
        // and that is what starts loading further pages near the end.
        holder.faq = getItem(position)
    }
}
