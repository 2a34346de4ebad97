package com.daldavo.data.datasources

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.problem.Timeline

class ProblemTimelineSource(
    private val repository: MainRepository,
    private val problemId: String
) : PagingSource<Int, Timeline>() {

    var delegate: ProblemTimelineSourceDelegate? = null
    fun attachDelegate(delegateProblemTimelineSourceDelegate: ProblemTimelineSourceDelegate) {
        this.delegate = delegateProblemTimelineSourceDelegate
    }

    override fun getRefreshKey(state: PagingState<Int, Timeline>): Int? = state.anchorPosition

    /**
     * Keys step one page at a time; a refresh starts at page 1 whatever key it carries.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Timeline> {
        val page = if (params !is LoadParams.Refresh) {
            params.key ?: 1
        } else {
            1
        }

        // Keys are page numbers, so neighbouring pages are one key apart.
        val pageSize = 1

        return when (val result = repository.getProblemTimeline(problemId, page, params.loadSize)) {
            is ResultWrapper.Success -> {
                // Merging can shrink the list, so the next-key checks below use the raw timeline
                // size instead.
                val timeLines = addElapsedTimeSubtitles(result.data.timeline)

                val prevKey = when (params) {
                    is LoadParams.Refresh -> null
                    is LoadParams.Prepend -> if (page == pageSize) null else page - pageSize
                    is LoadParams.Append -> page - pageSize
                }

                val nextKey = when (params) {
                    is LoadParams.Refresh -> if (result.data.timeline.size >= params.loadSize) page + 1 else null
                    is LoadParams.Prepend -> page + pageSize
                    is LoadParams.Append -> if (result.data.timeline.size >= params.loadSize) page + pageSize else null
                }

                // daysLeft may be null and is forwarded on every successful load.
                delegate?.onReceiveDaysLeft(result.data.daysLeft)
                LoadResult.Page(timeLines, prevKey, nextKey)
            }
            is ResultWrapper.Error -> {
                LoadResult.Error(Exception(result.message.toString()))
            }
            is ResultWrapper.Loading -> LoadResult.Invalid()
        }
    }

    // Entries whose parent is in the list show the parent's text as their subtitle; the parent
    // entries are then dropped.
    private fun addElapsedTimeSubtitles(timelines: List<Timeline>): List<Timeline> {
        // Writes go by index into the copy, which keeps its size until removeAll runs after the
        // loop.
        return timelines.toMutableList().apply {
            val timeIndicators = mutableListOf<Timeline>()
            timelines.forEachIndexed { index, timeline ->
                val relatedThread = findLast { it.id == timeline.parentId }
                if (relatedThread != null) {
                    // For example, [A(id 1, "2 days"), B(parent 1, "x")] gives B the subtitle "2
                    // days" and keeps its text "x".
                    this[index] = timeline.copy(subtitle = relatedThread.text)
                    timeIndicators.add(relatedThread)
                }
            }
            // removeAll drops every entry equal to a collected parent, so in that example only B
            // stays.
            removeAll(timeIndicators)
        }
    }
}
