/*
 * Tests the environment switcher dialog that opens after ten taps on the drawer avatar of a
 * signed-in `MainActivity`. Choosing an environment and toggling file logging both write to the
 * app's preferences, which the tests read back. A switch or a confirmed restart ends with the
 * process killed, which the tests check through `ShadowProcess`. The log-folder actions are
 * checked through the intents they start, against files the test writes with chosen modification
 * times.
 */
package com.daldavo.mobile.ui.environment_switcher

import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Looper
import android.os.Process
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.domain.environment.EnvironmentId
import com.daldavo.mobile.AppTest
import com.daldavo.mobile.R
import com.daldavo.mobile.shownTexts
import com.daldavo.mobile.ui.MainActivity
import com.google.android.material.navigation.NavigationView
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EnvironmentSwitcherTest : AppTest() {

    /**
     * The same preferences file that holds `environmentCode` and `loggingCode`.
     */
    private val prefs get() = app.getSharedPreferences("SharedPreferencesSettings", Context.MODE_PRIVATE)
    private lateinit var switcher: EnvironmentSwitcherDialogFragment

    /** Signed in, the app opens MainActivity; ten taps on the drawer's avatar open the switcher. */
    private fun openSwitcher() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val avatar = main.findViewById<NavigationView>(R.id.navView).getHeaderView(0).findViewById<View>(R.id.avatar)
        // Ten taps on the avatar open the switcher, found by the tag "switcher".
        repeat(10) { avatar.performClick() }
        waitUntil { main.supportFragmentManager.findFragmentByTag("switcher")?.view?.isShown == true }
        switcher = main.supportFragmentManager.findFragmentByTag("switcher") as EnvironmentSwitcherDialogFragment
        // The switcher's four environments must be laid out before any row is read.
        waitUntil { rows().size == 4 }
    }

    /**
     * Only the attached children of the list are read, so each row has to be on screen.
     */
    private fun rows(): List<View> = switcher.requireView().findViewById<RecyclerView>(R.id.environments).let { list ->
        (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun row(title: String) = rows().single { it.findViewById<TextView>(R.id.environmentSwitcherItemName).text == title }

    private fun click(id: Int) = switcher.requireView().findViewById<View>(id).performClick()

    private fun killed() = ShadowProcess.wasKilled(Process.myPid())

    @Test
    fun `the avatar's switcher marks the current environment, choosing production stores it and restarts`() {
        openSwitcher()
        val amber = app.getColor(R.color.color_amber)
        // Each row's background is cast to `ColorDrawable`; amber marks the current environment.
        val marked = rows().filter { (it.background as ColorDrawable).color == amber }
            .map { it.findViewById<TextView>(R.id.environmentSwitcherItemName).text }
        assertEquals(listOf("Тестовое окружение HTTP"), marked)
        assertTrue(row("Тестовое окружение HTTP").shownTexts().contains(server.baseUrl))

        row("Производственное окружение HTTPS").performClick()
        // Idling the main looper lets the dismissal complete before `isAdded` is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(switcher.isAdded)
        waitUntil { killed() }
        // The default of -1 makes a missing key fail the comparison.
        assertEquals(EnvironmentId.production, prefs.getInt("environmentCode", -1))
        assertEquals("Переключено на Производственное окружение HTTPS", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun `the HTTPS test and HTTP production environments are refused`() {
        openSwitcher()
        for (title in listOf("Тестовое окружение HTTPS", "Производственное окружение HTTP")) {
            ShadowToast.reset()
            row(title).performClick()
            waitUntil { ShadowToast.getTextOfLatestToast() == "Использовать Test(http) или Production(https)" }
        }
        shadowOf(Looper.getMainLooper()).idle()
        // After both refusals the stored environment is still the HTTP test one, and the switcher
        // stays open.
        assertEquals(EnvironmentId.testHttp, prefs.getInt("environmentCode", -1))
        assertTrue(switcher.isAdded)
    }

    @Test
    fun `the log in file box stores the choice and offers a restart`() {
        openSwitcher()
        click(R.id.logInFile)
        // The first tap stores 1 and the second stores 0.
        assertEquals(1, prefs.getInt("loggingCode", -1))
        var prompt: AlertDialog? = null
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.also { prompt = it }?.isShowing == true }
        prompt!!.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        waitUntil { !prompt!!.isShowing }
        // Declining the restart leaves the process running.
        assertFalse(killed())
        click(R.id.logInFile)
        assertEquals(0, prefs.getInt("loggingCode", -1))
        waitUntil { (ShadowDialog.getLatestDialog() as? AlertDialog)?.also { prompt = it }?.isShowing == true }
        assertTrue(prompt!!.window!!.decorView.shownTexts().contains("Чтобы изменения вступили в силу необходимо перезапустить приложение"))
        prompt!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { killed() }
    }

    @Test
    fun `the log folder opens, the last, penultimate and all log files are shared, cancel closes`() {
        val folder = File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS), "Порталобращений/logs").apply { mkdirs() }
        // The modification times are set against name order: `c.txt` is the newest, then `b.txt`,
        // then `a.txt`, so the last file is `c.txt` and the penultimate one is `b.txt`.
        listOf("b.txt" to 2000L, "c.txt" to 3000L, "a.txt" to 1000L).forEach { (name, time) ->
            File(folder, name).apply { writeText(name) }.setLastModified(time)
        }
        openSwitcher()
        // Each call removes the next started intent, so every click is followed by exactly one
        // read.
        fun started(): Intent = shadowOf(app).nextStartedActivity

        click(R.id.openLogFolder)
        started().let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            // The folder intent points at `Documents` through the app's provider.
            assertEquals("content://com.daldavo.mobile.provider/external_files/Documents", it.dataString)
        }

        click(R.id.shareLastFile)
        started().let {
            assertEquals(Intent.ACTION_SEND, it.action)
            assertEquals("c.txt", it.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        }
        click(R.id.sharePenultimateFile)
        assertEquals("b.txt", started().getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)
        click(R.id.shareAllFiles)
        started().let {
            assertEquals(Intent.ACTION_SEND_MULTIPLE, it.action)
            val uris = it.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
            assertEquals(setOf("a.txt", "b.txt", "c.txt"), uris.map { uri -> uri.lastPathSegment }.toSet())
            // Every shared file goes through the app's provider authority.
            assertTrue(uris.all { uri -> uri.authority == "com.daldavo.mobile.provider" })
        }

        click(R.id.cancel)
        // Cancel dismisses the switcher without killing the process.
        waitUntil { !switcher.isAdded }
        assertFalse(killed())
    }
}
