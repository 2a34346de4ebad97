package com.daldavo.core.ui.paging

import android.view.ViewGroup
import androidx.paging.LoadState

/**
 * Header or footer row of a paged list: a progress bar while loading, the error and a retry
 * button on failure. Use with withLoadStateHeaderAndFooter, with retry calling the list adapter's
 * retry().
 */
class LoadStateAdapter(
    private val retry: () -> Unit,
) : androidx.paging.LoadStateAdapter<LoadStateViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): LoadStateViewHolder =
        LoadStateViewHolder(parent, retry)

    override fun onBindViewHolder(holder: LoadStateViewHolder, loadState: LoadState) =
        holder.bind(loadState)
}
