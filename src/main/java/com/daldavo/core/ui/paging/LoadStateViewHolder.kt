/*
 * Shows a paging load state as a list row: a progress bar while loading, an error message and
 * retry button on error, and all three hidden otherwise. The holder inflates its own layout and
 * wires the retry callback once at construction, so bind can be called again whenever the state
 * changes.
 */
package com.daldavo.core.ui.paging

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.core.R
import com.daldavo.core.databinding.ItemLoadStateBinding

class LoadStateViewHolder(
    parent: ViewGroup,
    retry: () -> Unit,
) : RecyclerView.ViewHolder(
    LayoutInflater.from(parent.context).inflate(R.layout.item_load_state, parent, false)
) {
    private val binding = ItemLoadStateBinding.bind(itemView)
    private val progressBar: ProgressBar = binding.progress
    private val errorMsg: TextView = binding.errorMessage
    /**
     * The listener is set only once here, so every rebind keeps using the retry callback given to
     * the constructor.
     */
    private val retry: Button = binding.retry.apply {
        setOnClickListener { retry() }
    }

    fun bind(loadState: LoadState) {
        val isError = loadState is LoadState.Error

        // Text is set only on error; any earlier message stays in the view but is hidden by the
        // visibility line below.
        if (loadState is LoadState.Error)
            errorMsg.text = loadState.error.localizedMessage

        progressBar.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        retry.visibility = if (isError) View.VISIBLE else View.GONE
        errorMsg.visibility = if (isError) View.VISIBLE else View.GONE
    }
}
