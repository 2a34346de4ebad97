/*
 * Converts a size given in bytes, kilobytes or megabytes to the largest unit in which it exceeds
 * 1, using 1024 per step. It then prints that size with at most one decimal and a unit suffix.
 */
package com.daldavo.core.files

import kotlin.math.roundToInt

public object FileSizeFormatter {
    public sealed class FileSize {
        public data class Byte(val size: Int) : FileSize()
        public data class Kilobyte(val size: Float) : FileSize()
        public data class Megabyte(val size: Float) : FileSize()
    }

    private fun fromBytes(sizeParam: Int): FileSize {
        val kilobytes = sizeParam.toFloat() / 1024f
        val megabytes = kilobytes / 1024f
        // The comparison is strict. 1024 bytes gives kilobytes 1.0 and stays Byte(1024), shown as
        // "1024 b". 2048 bytes becomes Kilobyte(2.0), shown as "2 Kb".
        return if (kilobytes > 1f) {
            if (megabytes > 1f) FileSize.Megabyte(megabytes) else FileSize.Kilobyte(kilobytes)
        } else FileSize.Byte(sizeParam)
    }

    private fun fromKilobytes(sizeParam: Float): FileSize {
        val bytes = sizeParam * 1024f
        val megabytes = sizeParam / 1024f
        return if (sizeParam > 1f) {
            if (megabytes > 1f) FileSize.Megabyte(megabytes) else FileSize.Kilobyte(sizeParam)
        } else FileSize.Byte(bytes.roundToInt())
    }

    private fun fromMegabytes(sizeParam: Float): FileSize {
        val kilobytes = sizeParam * 1024f
        val bytes = kilobytes * 1024f
        return if (kilobytes > 1f) {
            if (sizeParam > 1f) FileSize.Megabyte(sizeParam) else FileSize.Kilobyte(kilobytes)
        } else FileSize.Byte(bytes.roundToInt())
    }

    /**
     * Форматирует размер файла в удобочитаемый формат
     */
    public fun formatFileSize(sourceFileSize: FileSize): String {
        // Every input is first moved to its best-fitting unit. For example, Kilobyte(0.5) becomes
        // Byte(512) and is shown as "512 b".
        val finalSize = when (sourceFileSize) {
            is FileSize.Byte -> fromBytes(sourceFileSize.size)
            is FileSize.Kilobyte -> fromKilobytes(sourceFileSize.size)
            is FileSize.Megabyte -> fromMegabytes(sourceFileSize.size)
        }
        return when (finalSize) {
            is FileSize.Byte -> "${roundToTenth(finalSize.size.toFloat())} b"
            is FileSize.Kilobyte -> "${roundToTenth(finalSize.size)} Kb"
            is FileSize.Megabyte -> "${roundToTenth(finalSize.size)} Mb"
        }
    }

    /**
     * Formats to one decimal, turns a locale's decimal comma into a dot, then removes ".0". For
     * example, 2.0 gives "2" and 1.46 gives "1.5".
     */
    private fun roundToTenth(size: Float) = "%1\$.1f".format(size).replace(",", ".").replace(".0", "")
}
