/*
 * Reads a content URI's display name through the content resolver and copies a URI's stream into a
 * file. The name lookup catches any failure, shows a toast and returns an empty string, so callers
 * never see an exception from it.
 */
package com.daldavo.core.files

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.OpenableColumns
import androidx.annotation.RequiresApi
import com.daldavo.core.ui.Toast
import java.io.File
import java.io.IOException
import java.nio.file.Files
import java.nio.file.StandardCopyOption

public fun Uri.getFilename(context: Context): String {
    var filename = ""
    try {
        val cursor: Cursor = context.contentResolver.query(this, null, null, null, null) ?: return ""
        try {
            val columnIndexFileName = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            cursor.moveToFirst()
            filename = cursor.getString(columnIndexFileName)
        } finally {
            cursor.close()
        }
    } catch (t: Throwable) {
        Toast.showToast(context, "Файл не найден")
    }
    return filename
}


@RequiresApi(Build.VERSION_CODES.O)
@Throws(IOException::class)
fun File.canBeOpened(context: Context, uri: Uri): Boolean {
    // Returns false when the resolver yields no stream. Otherwise it overwrites the receiver file
    // with the stream's bytes and closes the stream through use. IO errors from opening or copying
    // reach the caller.
    context.contentResolver.openInputStream(uri).use { inputStream ->
        if (inputStream == null) return false
        Files.copy(
            inputStream,
            toPath(),
            StandardCopyOption.REPLACE_EXISTING
        )
        return true
    }
}
