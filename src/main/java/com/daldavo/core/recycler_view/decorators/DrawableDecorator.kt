/*
 * Spaces RecyclerView items along one axis and draws a drawable as a divider inside each gap.
 * getItemOffsets splits each gap between neighbours into half the spacing after one item and half
 * before the next, and adds the divider's thickness to one of the two halves. onDraw then paints
 * the drawable half the spacing past every child except the last, so both methods must agree on
 * these offsets for the divider to land in the reserved room.
 */
package com.daldavo.core.recycler_view.decorators

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.core.converters.dimensions.Converters

class DrawableDecorator(
    private val drawable: Drawable,
    private val drawableTint: Int? = null,
    private val drawableHeight: Int? = null,
    private val drawableWidth: Int? = null,
    private val drawablePadding: Int = Converters.getToDp(0),
    private val orientation: Orientation,
    private val spacingInDp: Int = Converters.getToDp(4),
    private val excludeFirstSpacing: Boolean = true,
    private val excludeLastSpacing: Boolean = true,
): RecyclerView.ItemDecoration() {
    /**
     * An explicit size wins; otherwise the drawable's intrinsic size is used, which Android
     * reports as -1 for drawables that have none.
     */
    private val dividerWidth = drawableWidth ?: drawable.intrinsicWidth
    private val dividerHeight = drawableHeight ?: drawable.intrinsicHeight

    enum class Orientation {
        Vertical, Horizontal
    }

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        val adapter = parent.adapter ?: return
        when(orientation){
            Orientation.Vertical -> {
                // Here the divider's thickness goes on the leading side of every item but the
                // first, and the trailing branch below adds none, so each gap is half + divider +
                // half.
                if(excludeFirstSpacing){
                    // For spacingInDp 4 each half is 2. Because spacingInDp / 2 is integer
                    // division, an odd value such as 5 gives halves of 2 and loses one unit of the
                    // gap.
                    outRect.top = when(parent.getChildAdapterPosition(view)){
                        -1, 0 -> 0
                        else -> Converters.getToPx(spacingInDp / 2) + dividerHeight
                    }
                }
                else{
                    // When the first spacing is kept, position 0 gets a full spacing before it,
                    // and the divider thickness moves to the trailing side instead.
                    outRect.top = when(parent.getChildAdapterPosition(view)){
                        -1 -> 0
                        0 -> Converters.getToPx(spacingInDp)
                        else -> Converters.getToPx(spacingInDp / 2)
                    }
                }
                if(excludeLastSpacing){
                    // The last item and -1 get no trailing gap. The others get half the spacing,
                    // which together with the next item's half makes one full gap, plus the
                    // divider height when the first spacing is kept.
                    outRect.bottom = when(parent.getChildAdapterPosition(view)){
                        -1, adapter.itemCount - 1 -> 0
                        else -> Converters.getToPx(spacingInDp / 2) + (if(excludeFirstSpacing) 0 else dividerHeight)
                    }
                }
                else{
                    // With the last spacing kept, the last item gets a full trailing spacing and
                    // no divider; every other item, including -1, gets half the spacing plus the
                    // divider.
                    outRect.bottom = when(parent.getChildAdapterPosition(view)){
                        adapter.itemCount - 1 -> Converters.getToPx(spacingInDp)
                        else -> Converters.getToPx(spacingInDp / 2) + dividerHeight
                    }
                }
            }
            Orientation.Horizontal -> {
                if(excludeFirstSpacing){
                    outRect.left = when(parent.getChildAdapterPosition(view)){
                        -1, 0 -> 0
                        else -> Converters.getToPx(spacingInDp / 2) + dividerWidth
                    }
                }
                else{
                    outRect.left = when(parent.getChildAdapterPosition(view)){
                        -1 -> 0
                        0 -> Converters.getToPx(spacingInDp)
                        else -> Converters.getToPx(spacingInDp / 2)
                    }
                }
                if(excludeLastSpacing){
                    outRect.right = when(parent.getChildAdapterPosition(view)){
                        -1, adapter.itemCount - 1 -> 0
                        else -> Converters.getToPx(spacingInDp / 2) + (if(excludeFirstSpacing) 0 else dividerWidth)
                    }
                }
                else{
                    outRect.right = when(parent.getChildAdapterPosition(view)){
                        adapter.itemCount - 1 -> Converters.getToPx(spacingInDp)
                        else -> Converters.getToPx(spacingInDp / 2) + dividerWidth
                    }
                }
            }
        }
    }

    /**
     * The same drawable is reused for every divider, so its bounds, and the tint when one is
     * given, are set again just before each draw.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val adapter = parent.adapter ?: return
        for(child in parent.children){
            val index = parent.getChildAdapterPosition(child)
            if(index == RecyclerView.NO_POSITION){
                continue
            }
            // Skipping the last item matches getItemOffsets, which never reserves divider space
            // after it.
            if(index != adapter.itemCount - 1){
                when(orientation){
                    Orientation.Vertical -> {
                        // Starting half the spacing past the child places the divider right after
                        // the first half of the gap, so with the offsets above it sits between the
                        // two half-spacings.
                        val top = child.bottom + Converters.getToPx(spacingInDp / 2)
                        val left = parent.paddingStart + Converters.getToPx(drawablePadding)
                        val right = parent.width - parent.paddingRight - Converters.getToPx(drawablePadding)
                        val bottom = top + dividerHeight

                        val rect = Rect(left, top, right, bottom)

                        drawable.bounds = rect

                        drawableTint?.let { drawableTint ->
                            drawable.setTint(drawableTint)
                        }

                        drawable.draw(c)
                    }
                    Orientation.Horizontal -> {
                        // In the horizontal case the divider is a vertical bar, placed half the
                        // spacing past the child's right edge and spanning the parent's height
                        // minus top and bottom padding and drawablePadding.
                        val left = child.right + Converters.getToPx(spacingInDp / 2)
                        val top = parent.paddingTop + Converters.getToPx(drawablePadding)
                        val bottom = parent.height - parent.paddingBottom - Converters.getToPx(drawablePadding)
                        val right = left + dividerWidth

                        val rect = Rect(left, top, right, bottom)

                        drawable.bounds = rect

                        drawableTint?.let { drawableTint ->
                            drawable.setTint(drawableTint)
                        }

                        drawable.draw(c)
                    }
                }
            }
        }
    }
}
