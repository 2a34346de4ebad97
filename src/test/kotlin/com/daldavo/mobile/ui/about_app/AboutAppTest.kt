/*
 * Walks the About the app screen of a signed-in `MainActivity` and its pages. Each page in `pages`
 * is opened from its row, its progress is checked while the server is held, and then its text or
 * its error toast is checked once the server answers. `openAbout` must run first because it sets
 * `main`, which `current`, `openFromAbout` and `drawerOpen` all read. `whileServerHeld` holds the
 * stub server's lock through reflection, which keeps each page in its loading state long enough to
 * be seen. Other tests cover the support form, including a failed send, and the onboarding slides
 * replayed by help.
 */
package com.daldavo.mobile.ui.about_app

import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import com.daldavo.mobile.AppTest
import com.daldavo.mobile.BuildConfig
import com.daldavo.mobile.R
import com.daldavo.mobile.descendants
import com.daldavo.mobile.shownTexts
import com.daldavo.mobile.ui.MainActivity
import com.daldavo.stubs.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AboutAppTest : AppTest() {

    /**
     * `row` is the row to tap on About the app, `path` is the server path the page requests, and
     * `textView` is the view the page fills with `text`.
     */
    private class Page(val row: Int, val path: String, val textView: Int, val text: String)

    /** The text pages of About the app, with the texts seeded in the server replacement. */
    private val pages = listOf(
        Page(R.id.aboutProject, "about-us", R.id.message, "Портал для сообщений о городских проблемах."),
        Page(R.id.rules, "rules", R.id.message, "Правила портала: сообщайте только о реальных проблемах."),
        Page(R.id.termsOfUse, "agreement", R.id.terms, "Пользовательское соглашение портала."),
        Page(R.id.consentPersonalData, "consent-personal-data", R.id.message, "Согласие на обработку персональных данных."),
        Page(R.id.policyPersonalData, "policy-personal-data", R.id.message, "Политика обработки персональных данных."),
    )

    /**
     * Set only by `openAbout`, so every other helper depends on that call running first.
     */
    private lateinit var main: MainActivity

    /**
     * Returns null while the primary fragment has no view yet or no longer has one, so the waits
     * never act on a half-built page.
     */
    private fun current(): Fragment? =
        (main.supportFragmentManager.findFragmentById(R.id.nav_host_navigation) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment?.takeIf { it.view != null }

    /** Starts the app signed in and opens About the app from the drawer. */
    private fun openAbout(): View {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The drawer is awaited open before the About item is tapped, so the tap acts on the open
        // drawer.
        waitUntil { main.drawerLayout.isOpen }
        main.navigationView.menu.performIdentifierAction(R.id.nav_about_app, 0)
        waitUntil { current() is AboutAppFragment }
        return current()!!.requireView()
    }

    /** Taps a row of About the app (coming back to it first if needed) and returns the page it opens. */
    private fun openFromAbout(row: Int): View {
        waitUntil { current() is AboutAppFragment }
        current()!!.requireView().findViewById<View>(row).performClick()
        // Requires a different fragment that already has a view, so the About screen merely
        // leaving does not pass the condition.
        waitUntil { current().let { it != null && it !is AboutAppFragment } }
        return current()!!.requireView()
    }

    /** Runs [block] while the server replacement answers nothing (its calls wait on its lock). */
    private fun <T> whileServerHeld(block: () -> T): T {
        // Reads the private `lock` field of `StubServer` by reflection; renaming that field breaks
        // this helper.
        val lock = StubServer::class.java.getDeclaredField("lock").apply { isAccessible = true }.get(server)
        return synchronized(lock) { block() }
    }

    @Test
    fun `About the app shows the version, and each page its progress, then the server's text`() {
        val about = openAbout()
        assertEquals("${BuildConfig.VERSION_NAME} (${BuildConfig.VERSION_CODE})", about.findViewById<TextView>(R.id.appVersion).text)
        for (page in pages) {
            val view = whileServerHeld {
                // The progress must be seen while the lock is still held; once the block returns,
                // the server can answer and the text arrives.
                openFromAbout(page.row).also { v -> waitUntil { v.findViewById<View>(R.id.progress).isShown } }
            }
            waitUntil { view.findViewById<TextView>(page.textView).text.toString().trim() == page.text }
            // The page path is the assertion message, so a failure names the page.
            assertFalse(page.path, view.findViewById<View>(R.id.progress).isShown)
            assertTrue(server.requests.any { it.method == "GET" && it.path == "/${page.path}" })
            // Goes back to About the app; `openFromAbout` waits for it again before tapping the
            // next row.
            main.onBackPressedDispatcher.onBackPressed()
        }
    }

    @Test
    fun `when the server fails each page hides its progress and shows the error`() {
        // Every page path fails at once, so each page shows the same server error.
        server.failing += pages.map { it.path }
        openAbout()
        for (page in pages) {
            // Reset for each page, so the previous page's identical toast cannot satisfy this
            // page's wait.
            ShadowToast.reset()
            val view = openFromAbout(page.row)
            waitUntil { ShadowToast.getTextOfLatestToast() == "Внутренняя ошибка сервера" }
            assertFalse(page.path, view.findViewById<View>(R.id.progress).isShown)
            assertTrue(view.findViewById<TextView>(page.textView).text.isBlank())
            main.onBackPressedDispatcher.onBackPressed()
        }
    }

    @Test
    fun `support sends a non-blank message with the device and system, keeping it when the call fails`() {
        openAbout()
        val view = openFromAbout(R.id.support)
        val message = view.findViewById<TextView>(R.id.message)
        val send = view.findViewById<View>(R.id.sendMessage)
        assertFalse(send.isEnabled)
        message.text = "   "
        // Half a second of main-looper time is run, so any delayed re-enabling would already have
        // happened before the blank message is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertFalse("a blank message cannot be sent", send.isEnabled)
        message.text = "Не открывается карта"
        waitUntil { send.isEnabled }

        // Failing first proves that a failed send keeps the message and records nothing.
        server.failing += "support"
        send.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Внутренняя ошибка сервера" }
        assertEquals("Не открывается карта", message.text.toString())
        assertTrue(server.supportMessages.isEmpty())

        server.failing.clear()
        send.performClick()
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.window!!.decorView.shownTexts().contains("Ваше сообщение успешно отправлено"))
        val sent = server.supportMessages.single()
        assertEquals(StubServer.USER_ID, sent.userId)
        assertEquals("Не открывается карта", sent.message)
        val device = sent.device.orEmpty()
        // The device text is the assertion message, so a failure shows what was actually sent.
        assertTrue(device, device.contains("sdk version: ${Build.VERSION.SDK_INT}") && device.contains("model: ${Build.MODEL}"))
        // The system field is compared with the JVM's `os.version` property, which the test
        // process shares with the app.
        assertEquals(System.getProperty("os.version"), sent.system)
        // After a successful send the message is cleared, and the button then turns disabled
        // again.
        assertTrue(message.text.isEmpty())
        waitUntil { !send.isEnabled }
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitUntil { !dialog.isShowing }
    }

    @Test
    fun `help replays the onboarding slides and get started opens the drawer`() {
        openAbout()
        val view = openFromAbout(R.id.help)
        val pager = view.findViewById<ViewPager2>(R.id.viewPager)
        val next = view.findViewById<TextView>(R.id.next)
        // Help shows the slides with the drawer closed.
        waitUntil { !drawerOpen() }
        waitUntil { view.shownTexts().contains("Авторизоваться просто") }
        assertEquals(3, pager.adapter!!.itemCount)
        // One subtitle: without a marker; several: a marked list.
        assertTrue(view.shownTexts().contains("Войдите в приложение через личный кабинет на портале госуслуг"))
        // The first slide has one subtitle and so no markers; the second slide, checked below,
        // shows three.
        assertEquals(0, view.pointsOnSlide("Авторизоваться просто"))
        assertEquals("Далее", next.text)

        next.performClick()
        waitUntil { pager.currentItem == 1 && view.shownTexts().contains("Сообщите о проблеме") }
        assertEquals(3, view.pointsOnSlide("Сообщите о проблеме"))
        next.performClick()
        // On the last slide the button text changes to "Начать".
        waitUntil { pager.currentItem == 2 && next.text == "Начать" }
        assertTrue(view.shownTexts().contains("Ответ поступит в течение 3х рабочих дней"))
        assertFalse(drawerOpen())

        next.performClick()
        waitUntil { drawerOpen() }
    }

    /** Whether the drawer is open, its slide moved on by a frame (Robolectric draws no frames itself). */
    private fun drawerOpen(): Boolean = main.drawerLayout.run { computeScroll(); isOpen }

    /** The list markers shown on the slide with [title]. */
    private fun View.pointsOnSlide(title: String): Int = descendants()
        .first { it.id == R.id.subtitles && (it.parent as View).findViewById<TextView>(R.id.title).text == title }
        .descendants().count { it.id == R.id.point && it.visibility == View.VISIBLE }
}
