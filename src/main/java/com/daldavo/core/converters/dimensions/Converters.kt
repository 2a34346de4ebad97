package com.daldavo.core.converters.dimensions

import android.content.res.Resources
import kotlin.math.roundToInt

/**
 * Converts between pixels and density-independent pixels with the screen density of the whole
 * system, so no Context is needed. Results are rounded to the nearest whole pixel or dp.
 *
 * Both call forms work: Converters.getToPx(4) and, inside with(Converters), 4.toPx.
 */
object Converters {

    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    /**
     * Pixels to dp: with density 3, getToDp(30) gives 10.
     */
    fun getToDp(px: Int): Int = (px / density).roundToInt()

    /**
     * Dp to pixels: with density 3, getToPx(10) gives 30.
     */
    fun getToPx(dp: Int): Int = (dp * density).roundToInt()

    /** This many pixels in dp; same as [getToDp]. */
    val Int.toDp: Int
        @JvmName("intToDp") get() = getToDp(this)

    /** This many dp in pixels; same as [getToPx]. */
    val Int.toPx: Int
        @JvmName("intToPx") get() = getToPx(this)
}
