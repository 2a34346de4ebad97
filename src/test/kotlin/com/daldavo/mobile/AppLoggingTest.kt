/*
 * Tests the logging that the app sets up at start, in a logs folder under its external documents
 * directory. Each case uses restart, which stores loggingCode, clears toasts, stops Koin and runs
 * onCreate again. The cases cover the new log's name pattern, the limit of ten files with the
 * oldest removed by modification time, no writing when logging is off, and the error toast.
 */
package com.daldavo.mobile

import android.content.Context
import android.os.Environment
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppLoggingTest : AppTest() {

    /**
     * getExternalFilesDir can return null; these tests expect a folder here.
     */
    private val documents get() = app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)!!
    private val appRoot get() = File(documents, "Порталобращений")
    private val logDir get() = File(appRoot, "logs")

    /** Starts the app again with the logging choice stored in its preferences (1 on, 0 off). */
    private fun restart(loggingCode: Int) {
        // commit writes synchronously, so the value is stored before onCreate reads it.
        app.getSharedPreferences("SharedPreferencesSettings", Context.MODE_PRIVATE).edit()
            .putInt("loggingCode", loggingCode).commit()
        ShadowToast.reset()
        // Koin refuses to start while a context is running, so it is stopped before onCreate
        // starts it again.
        stopKoin()
        app.onCreate()
    }

    /** [count] earlier log files, the oldest with the name that sorts last. */
    private fun earlierLogs(count: Int): List<File> {
        logDir.deleteRecursively()
        logDir.mkdirs()
        return (0 until count).map { age ->
            File(logDir, "%02d.txt".format(count - age)).apply {
                writeText("log $age")
                setLastModified(1_000_000_000_000L + age * 60_000L)
            }
        }
    }

    @Test
    fun `with logging on a start writes its log file and runs logcat on it`() {
        restart(1)
        val files = logDir.listFiles()!!.toList()
        assertEquals(1, files.size)
        assertTrue(files[0].name, files[0].name.matches(Regex("""\d\d\.\d\d\.\d{4}_\d\d\.\d\d\.\d\d\.txt""")))
        // Under Robolectric there is no logcat program: the code's failure toast tells so.
        val toast = ShadowToast.getTextOfLatestToast()
        assertTrue(toast, toast.startsWith("Ошибка логирования") && toast.contains("logcat"))
    }

    @Test
    fun `at most ten log files are kept, the oldest by time removed`() {
        // Each pair is (earlier files, expected removed): 9 plus the new log gives 10 and none
        // removed, 10 gives 1, and 12 gives 13 minus 10 = 3.
        for ((count, removed) in listOf(9 to 0, 10 to 1, 12 to 3)) {
            val earlier = earlierLogs(count)
            restart(1)
            assertEquals(10, logDir.listFiles()!!.size)
            // Earlier files are listed oldest first, so the expected list is `removed` falses
            // followed by trues.
            assertEquals("$count earlier", List(removed) { false } + List(count - removed) { true }, earlier.map { it.exists() })
        }
    }

    @Test
    fun `with logging off or never chosen nothing is written`() {
        // The start in startApp stored no loggingCode, which covers the never-chosen case before
        // restart(0) covers the off case.
        assertFalse(appRoot.exists())
        restart(0)
        assertFalse(appRoot.exists())
        assertNull(ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `a log folder that cannot be made shows the logging error toast`() {
        // A plain file at the app folder's path keeps the logs folder from being made; the toast
        // must name the IOException and must not mention logcat, since that step is never reached.
        appRoot.writeText("a file where the folder should be")
        restart(1)
        val toast = ShadowToast.getTextOfLatestToast()
        assertTrue(toast, toast.startsWith("Ошибка логирования java.io.IOException") && !toast.contains("logcat"))
    }
}
