/*
 * Adds even spacing between RecyclerView items along one axis by setting item offsets and drawing
 * nothing. For each child, getItemOffsets looks up its adapter position. Every item gets a leading
 * gap of the spacing converted to pixels, except views with no position (-1) and, when
 * excludeFirstSpacing is set, the first item. A trailing gap goes only to the last item, and only
 * when excludeLastSpacing is false.
 */
package com.daldavo.core.recycler_view.decorators

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.core.converters.dimensions.Converters

class Decorator(
    private val orientation: Orientation,
    private val spacingInDp: Int = Converters.getToDp(4),
    private val excludeFirstSpacing: Boolean = true,
    private val excludeLastSpacing: Boolean = true
): RecyclerView.ItemDecoration() {
    enum class Orientation {
        Vertical, Horizontal
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // The base call zeroes the rect, so any side not assigned below stays 0, as does the whole
        // rect when there is no adapter.
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter ?: return
        when(orientation){
            Orientation.Vertical -> {
                if(excludeFirstSpacing){
                    // For example, with three items and excludeFirstSpacing set, position 0 gets
                    // top 0 and positions 1 and 2 get the converted spacing, so each gap between
                    // rows is one spacing wide.
                    outRect.top = when(parent.getChildAdapterPosition(view)){
                        -1, 0 -> 0
                        else -> Converters.getToPx(spacingInDp)
                    }
                }
                else{
                    outRect.top = when(parent.getChildAdapterPosition(view)){
                        -1 -> 0
                        else -> Converters.getToPx(spacingInDp)
                    }
                }
                if(!excludeLastSpacing){
                    outRect.bottom = when(parent.getChildAdapterPosition(view)){
                        adapter.itemCount - 1 -> Converters.getToPx(spacingInDp)
                        else -> 0
                    }
                }
            }
            Orientation.Horizontal -> {
                if(excludeFirstSpacing){
                    outRect.left = when(parent.getChildAdapterPosition(view)){
                        -1, 0 -> 0
                        else -> Converters.getToPx(spacingInDp)
                    }
                }
                else{
                    outRect.left = when(parent.getChildAdapterPosition(view)){
                        -1 -> 0
                        else -> Converters.getToPx(spacingInDp)
                    }
                }
                if(!excludeLastSpacing){
                    outRect.right = when(parent.getChildAdapterPosition(view)){
                        adapter.itemCount - 1 -> Converters.getToPx(spacingInDp)
                        else -> 0
                    }
                }
            }
        }
    }
}
