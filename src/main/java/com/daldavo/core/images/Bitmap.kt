/*
 * Saves a bitmap into the device's image media store under a name made of "img_" plus the current
 * date and time. Returns the resulting URI, or null when the bitmap is null or the insert yields
 * no path.
 */
package com.daldavo.core.images

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import java.io.ByteArrayOutputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

public fun Context.getBitmapUri(image: Bitmap?): Uri? {
    var path: Uri? = null
    if (image != null) {
        val bytes = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, bytes)
        val now: Long = Date().time
        val imageName = "img_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale("ru")).format(now)
        val imagePath: String? = MediaStore.Images.Media.insertImage(contentResolver, image, imageName, null)
        path = imagePath?.let { Uri.parse(it) }
    }
    return path
}
