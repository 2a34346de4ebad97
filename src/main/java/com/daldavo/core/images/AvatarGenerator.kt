/*
 * Draws a square bitmap avatar. It fills the bitmap with a background colour, then centres the
 * uppercased initials in a text paint whose size scales with the bitmap size and the display's
 * scaledDensity. Both overloads run the same drawing steps; the Char overload first builds the
 * initials from whichever letters are non-null. Each call writes the shared texSize field before
 * textPainter reads it.
 */
package com.daldavo.core.images

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.text.TextPaint
import java.util.Locale

class AvatarGenerator {

    companion object {
        /**
         * Holds the unscaled text size of the latest avatarImage call. textPainter reads it, so it
         * must be set first.
         */
        var texSize: Float = 0f

        fun avatarImage(
            context: Context, size: Int, firstLetters: String,
            backgroundColor: Int, textColor: Int = Color.WHITE
        ): BitmapDrawable {
            // Must run before textPainter. For example, size 100 gives 16.0.
            texSize = calTextSize(size)

            val text = textPainter(context, textColor)
            val painter = painter()

            //create a new image and other attributes
            val bounds = Rect(0, 0, size, size)
            painter.color = backgroundColor
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawRect(bounds, painter)
            painter.color = Color.TRANSPARENT
            var textBounds = RectF(bounds)
            // textBounds first holds the text's width and height. The next two lines turn left and
            // top into the offsets that centre it. For size 100 and a text width of 40, left
            // becomes 30.
            textBounds.right = text.measureText(firstLetters.uppercase(Locale.ROOT), 0, firstLetters.uppercase(Locale.ROOT).length)
            // ascent is negative, so this is the full line height from ascent to descent.
            textBounds.bottom = text.descent() - text.ascent()
            textBounds.left += (bounds.width() - textBounds.right) / 2.0f
            textBounds.top += (bounds.height() - textBounds.bottom) / 2.0f
            canvas.drawCircle(size.toFloat() / 2, size.toFloat() / 2, size.toFloat() / 2, painter)
            // The baseline sits at top minus ascent, which puts the text's top edge at
            // textBounds.top.
            canvas.drawText(firstLetters.uppercase(Locale.ROOT), textBounds.left, textBounds.top - text.ascent(), text)
            return BitmapDrawable(
                context.resources,
                bitmap
            )
        }
        fun avatarImage(
            context: Context, size: Int, firstLetter: Char?, secondLetter: Char?,
            backgroundColor: Int, textColor: Int = Color.WHITE
        ): BitmapDrawable {
            // If both letters are null this stays empty, and only the background is visible.
            var firstLetters = ""
            if (firstLetter!=null) {
                firstLetters += firstLetter
            }
            if (secondLetter!=null) {
                firstLetters += secondLetter
            }
            texSize = calTextSize(size)

            val text = textPainter(context, textColor)
            val painter = painter()

            //create a new image and other attributes
            val bounds = Rect(0, 0, size, size)
            painter.color = backgroundColor
            val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawRect(bounds, painter)
            painter.color = Color.TRANSPARENT
            var textBounds = RectF(bounds)
            textBounds.right = text.measureText(firstLetters.uppercase(Locale.ROOT), 0, firstLetters.uppercase(Locale.ROOT).length)
            textBounds.bottom = text.descent() - text.ascent()
            textBounds.left += (bounds.width() - textBounds.right) / 2.0f
            textBounds.top += (bounds.height() - textBounds.bottom) / 2.0f
            canvas.drawCircle(size.toFloat() / 2, size.toFloat() / 2, size.toFloat() / 2, painter)
            canvas.drawText(firstLetters.uppercase(Locale.ROOT), textBounds.left, textBounds.top - text.ascent(), text)
            return BitmapDrawable(
                context.resources,
                bitmap
            )
        }

        private fun textPainter(context: Context, textColor: Int): TextPaint {
            val paint = TextPaint()
            // texSize is scaled like sp. With texSize 16 and scaledDensity 2, the text is 32 px.
            paint.textSize = texSize * context.resources.displayMetrics.scaledDensity
            paint.color = textColor
            return paint
        }

        private fun painter(): Paint {
            return Paint()
        }

        private fun calTextSize(size: Int): Float {
            return (size / 6.25).toFloat()
        }
    }
}
