/*
 * Drives the signed-in main shell: its drawer header, menu counters, sign-out, an unknown token
 * and the snackbar for a finished download. `Shell` is shared with other tests. `start` clears a
 * static dialog holder by reflection, commits the token to preferences and only then builds
 * `MainActivity`, and `storedToken` reads that token back from the same preferences. Dialogs are
 * shared across tests, so `closeDialogs` runs after each test here. Expected values come either
 * from the seeded stub server or straight from its HTTP answers, through `person`.
 */
package com.daldavo.mobile.ui

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Environment
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.navigation.findNavController
import com.daldavo.core.downloader.FileDownloader.downloadFilePrivate
import com.daldavo.mobile.AppTest
import com.daldavo.mobile.R
import com.daldavo.mobile.descendants
import com.daldavo.mobile.ui.Shell.destination
import com.daldavo.mobile.ui.Shell.tap
import com.daldavo.mobile.ui.login.LoginActivity
import com.daldavo.stubs.StubServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The main shell as a user reaches it (shared with the profile settings tests). */
internal object Shell {
    /**
     * A getter, so each use opens the current test's application preferences. `storedToken` reads
     * the same file and key that `start` writes.
     */
    private val prefs get() = RuntimeEnvironment.getApplication().getSharedPreferences("SharedPreferencesSettings", Context.MODE_PRIVATE)

    /** The token the app keeps. */
    val storedToken: String? get() = prefs.getString("authTokenCode", null)

    /** Starts MainActivity as the app does once signed in, with [token] stored (the seeded user "1" by default). */
    fun start(token: String = StubServer.TOKEN): MainActivity {
        // The app keeps its last dialog in a process-wide holder, which dismisses it before showing the
        // next one; a dialog an earlier test left showing belongs to a window that test took along.
        com.daldavo.core.ui.AlertDialog::class.java.getDeclaredField("alertDialog").apply { isAccessible = true }.set(null, null)
        // `commit` writes synchronously, so the token is stored before the activity is built on
        // the next line.
        prefs.edit().putString("authTokenCode", token).commit()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Null while the navigation controller has no destination. The tests compare this value with
     * drawer menu item ids, which they expect to equal the destination ids.
     */
    val MainActivity.destination: Int? get() = findNavController(R.id.nav_host_navigation).currentDestination?.id

    /** Closes the dialogs a test leaves open, for the tests after it (see [start]). */
    fun closeDialogs() = ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { it.dismiss() }

    /** A tap on a drawer menu item. */
    fun MainActivity.tap(item: Int) = navigationView.menu.performIdentifierAction(item, 0)
}

@RunWith(RobolectricTestRunner::class)
class MainShellTest : AppTest() {

    @After
    fun closeDialogs() = Shell.closeDialogs()

    /**
     * A getter, so every use takes the shadow of the current `app`.
     */
    private val shadowApp get() = shadowOf(app)

    /** GET person as the server answers it for [token]. */
    private fun person(token: String) = (URL(server.baseUrl + "person").openConnection() as HttpURLConnection).run {
        // Sends the token under the same header name the app's requests carry. The whole response
        // body is parsed as one JSON object, and a failed connection throws, which fails the test.
        setRequestProperty("XAuthToken", token)
        JSONObject(inputStream.reader().readText())
    }

    /** Whether the drawer is open, once a frame is drawn: the drawer's slide advances as the window draws. */
    private fun MainActivity.drawerOpen(): Boolean {
        // Drawing the window into a 1×1 bitmap pushes one frame through the view tree, which is
        // what moves the drawer's slide on.
        window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
        return drawerLayout.isDrawerOpen(GravityCompat.START)
    }

    /**
     * The `!!` asserts that the menu item has an action view; the counter is a `TextView` inside
     * that view.
     */
    private fun MainActivity.counterOf(item: Int) =
        navigationView.menu.findItem(item).actionView!!.findViewById<TextView>(R.id.counter)

    @Test
    fun `the drawer shows the user with the server's picture and opens every screen`() {
        val main = Shell.start()
        val header = main.navigationView.getHeaderView(0)
        waitUntil { header.findViewById<TextView>(R.id.name).text == "Иван" }
        assertEquals("Иванов", header.findViewById<TextView>(R.id.surname).text)
        // A GET of `/file/1` is the request that fetches the header picture.
        waitUntil { server.requests.any { it.method == "GET" && it.path == "/file/1" } }
        waitUntil { main.drawerOpen() }

        // Each tap must both reach its destination and close the drawer, because the condition
        // requires both.
        for (item in listOf(R.id.nav_problems_feed, R.id.nav_my_questions, R.id.nav_questions_feed,
            R.id.nav_profile_settings, R.id.nav_about_app, R.id.nav_my_problems)) {
            main.tap(item)
            waitUntil { main.destination == item && !main.drawerOpen() }
        }
        // The two buttons in the main layout are checked after the drawer items and must reach
        // their own destinations.
        main.binding.reportProblem.performClick()
        waitUntil { main.destination == R.id.nav_report_problem }
        main.binding.askQuestion.performClick()
        waitUntil { main.destination == R.id.nav_ask_question }

        // The toolbar's toggle opens and closes the drawer on a top-level screen.
        val toggle = main.binding.appBarMain.toolbar.descendants().filterIsInstance<ImageButton>().first()
        // The drawer is awaited closed first, so the first click is an opening click.
        waitUntil { !main.drawerOpen() }
        toggle.performClick()
        waitUntil { main.drawerOpen() }
        toggle.performClick()
        waitUntil { !main.drawerOpen() }
    }

    @Test
    fun `without a picture the header fetches none, and the counters show the server's totals or hide at none`() {
        server.failing += "case/self" // only the profile's totals reach the counters
        // Fetched from the server with the same token the app uses, so the assertions follow the
        // seeded profile instead of fixed numbers.
        val expected = person("token-sidorov")
        val main = Shell.start("token-sidorov")
        val header = main.navigationView.getHeaderView(0)
        waitUntil { header.findViewById<TextView>(R.id.name).text == "Олег" }
        waitUntil { main.counterOf(R.id.nav_my_questions).isShown }
        assertEquals(expected.getInt("totalQuestionCounter").toString(), main.counterOf(R.id.nav_my_questions).text)
        // Asserts that the seeded profile has zero records; if the seed changes, the next line
        // stops testing the hidden-at-zero case.
        assertEquals(0, expected.getInt("totalRecordsCount")) // none: no counter
        assertFalse(main.counterOf(R.id.nav_my_problems).isShown)
        // No request under `/file` shows that a profile without a picture fetches none.
        assertTrue(server.requests.none { it.path.startsWith("/file") })
    }

    @Test
    fun `sign out deletes the session, clears the token and opens the login screen`() {
        val main = Shell.start()
        waitUntil { main.navigationView.getHeaderView(0).findViewById<TextView>(R.id.name).text == "Иван" }
        assertEquals("Выйти", main.navigationView.menu.findItem(R.id.nav_drawer_exit).title)
        main.tap(R.id.nav_drawer_exit)
        var next: Intent? = null
        // `nextStartedActivity` removes the intent it returns, so it is captured inside the
        // condition instead of being read a second time.
        waitUntil { shadowApp.nextStartedActivity?.also { next = it } != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        // The header is looked up under its lower-case name in the request the stub recorded.
        assertTrue(server.requests.any { it.method == "DELETE" && it.path == "/session" && it.headers["xauthtoken"] == StubServer.TOKEN })
        assertNull(Shell.storedToken)
        assertTrue(main.isFinishing)
    }

    @Test
    fun `a token the server does not know ends on the login screen without the token`() {
        val main = Shell.start("token-unknown")
        var next: Intent? = null
        waitUntil { shadowApp.nextStartedActivity?.also { next = it } != null }
        assertEquals(LoginActivity::class.java.name, next!!.component!!.className)
        // The token is gone even though no sign-out was tapped; the server's answer to the unknown
        // token alone leads here.
        assertNull(Shell.storedToken)
        assertTrue(main.isFinishing)
    }

    @Test
    fun `a finished download shows the snackbar whose action opens the file or else the downloads list`() {
        val main = Shell.start()
        val dir = Environment.DIRECTORY_DOWNLOADS
        // The file is written in advance, so the open action has a real file to point at.
        File(app.getExternalFilesDir(dir), "report.pdf").writeText("%PDF")
        // Runs the download call to completion on the test thread before the download manager's
        // requests are searched.
        runBlocking { app.downloadFilePrivate(app, server.baseUrl + "file/2", "report.pdf", dir) }

        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        // Probes ids 0 to 9 for the enqueued request; `first` throws if none of them holds one.
        val id = (0L..9L).first { downloads.getRequest(it) != null }
        // A local function because completion is announced twice: once for the open-the-file path
        // and once for the downloads-list path.
        fun complete(): View {
            // `setPackage` limits the broadcast to the app's own package.
            app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.packageName)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id))
            var action: View? = null
            waitUntil {
                val views = main.window.decorView.descendants()
                // Both the message and its "Открыть" action must be shown, and the action view is
                // captured in the same pass.
                views.any { it is TextView && it.isShown && it.text == "Загрузка завершена" } &&
                    views.firstOrNull { it is TextView && it.isShown && it.text == "Открыть" }.also { action = it } != null
            }
            return action!!
        }

        complete().performClick()
        var opened: Intent? = null
        waitUntil { shadowApp.nextStartedActivity?.also { opened = it } != null }
        assertEquals(Intent.ACTION_VIEW, opened!!.action)
        // The file is opened through the app's provider authority, with `external_files/Download`
        // mapped to the external files directory used above.
        assertEquals("content://com.daldavo.mobile.provider/external_files/Download/report.pdf", opened!!.data.toString())

        // With no app for the file, the downloads list opens instead.
        shadowApp.checkActivities(true)
        val list = Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)
        shadowOf(app.packageManager).addResolveInfoForIntent(list, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "downloads"; name = "List" }
        })
        complete().performClick()
        waitUntil { shadowApp.nextStartedActivity?.also { opened = it } != null }
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, opened!!.action)
    }
}
