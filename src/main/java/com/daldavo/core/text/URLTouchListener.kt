/*
 * Maps a touch on a TextView to a character offset and, if a ClickableSpan covers it, highlights
 * that span on press and runs its onClick on release. The offset comes from the view's layout but
 * is looked up in the Spannable passed at construction, so that Spannable must match the displayed
 * text. Touches off a link clear the selection and return false.
 */
package com.daldavo.core.text

import android.text.Layout
import android.text.Selection
import android.text.Spannable
import android.text.style.ClickableSpan
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import com.daldavo.core.ui.Toast

class URLTouchListener(var spannable: Spannable) : View.OnTouchListener {
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        val action = event.action
        if (view is TextView) {
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
                var x = event.x.toInt()
                var y = event.y.toInt()

                // Shifts into layout coordinates. For example, a tap at x=50 with 16 px of left
                // padding and scrollX 0 gives x=34.
                x -= view.totalPaddingLeft
                y -= view.totalPaddingTop

                x += view.scrollX
                y += view.scrollY

                val layout: Layout = view.layout
                val line = layout.getLineForVertical(y)
                val offset = layout.getOffsetForHorizontal(line, x.toFloat())

                val link = spannable.getSpans(offset, offset, ClickableSpan::class.java)
                if (link.isNotEmpty()) {
                    if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(
                            spannable,
                            spannable.getSpanStart(link[0]),
                            spannable.getSpanEnd(link[0])
                        )
                    } else if (action == MotionEvent.ACTION_UP) {
                        // A failing span click is logged and shown as a toast instead of
                        // propagating.
                        try {
                            link[0].onClick(view)
                        } catch (e: Exception) {
                            Log.e("URLTouchListener Error", e.stackTraceToString())
                            Toast.showToast(view.context, "Данный тип ссылки не поддерживается")
                        }
                    }
                    return true
                } else {
                    Selection.removeSelection(spannable)
                }
            }
        }
        // Views that are not TextViews, and actions other than down and up, are not consumed.
        return false
    }
}
