/*
 * Drives the login activity under Robolectric through several flows: onboarding, the Gosuslugi web
 * sign-in, the e-mail sign-in, the web version link, the profile-deleted dialog and the
 * environment switcher. Each test calls start to build a fresh LoginActivity. It then uses waitFor
 * to reach the navigation host's current fragment once that fragment's view exists, and acts on it
 * with click, idle and redirectTo. A sign-in counts as done in signedInToMain: MainActivity must
 * start, the login must finish, a token must be stored in the shared preferences and a PUT of
 * /person must carry that token. Steps that depend on timing advance the main looper's clock with
 * idle instead of waiting in real time.
 */
package com.daldavo.mobile.ui.login

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.viewpager2.widget.ViewPager2
import com.daldavo.mobile.AppTest
import com.daldavo.mobile.R
import com.daldavo.mobile.shownTexts
import com.daldavo.mobile.ui.MainActivity
import com.daldavo.mobile.ui.environment_switcher.EnvironmentSwitcherDialogFragment
import com.daldavo.mobile.ui.login.authorization.AuthorizationFragment
import com.daldavo.mobile.ui.login.authorization.email.AuthorizationEmailFragment
import com.daldavo.mobile.ui.login.authorization.esia.AuthorizationEsiaFragment
import com.daldavo.mobile.ui.login.onboarding.OnboardingFragment
import com.daldavo.stubs.StubServer
import com.google.android.material.tabs.TabLayout
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest : AppTest() {
    /**
     * Null here, so these tests begin signed out, and signedInToMain reads the token that the
     * login itself stores under authTokenCode.
     */
    override val token: String? = null

    /**
     * A getter, so it resolves against the current app on every read. The file name and the keys
     * firstLaunchCode and authTokenCode must match the ones the app uses, or the checks read
     * nothing.
     */
    private val prefs get() = app.getSharedPreferences("SharedPreferencesSettings", Context.MODE_PRIVATE)
    /**
     * Replaced by every start call; screen and signedInToMain always look at the latest activity.
     */
    private lateinit var login: LoginActivity

    /**
     * setup takes the activity through create, start and resume, so its navigation host exists
     * before waitFor looks for it. The optional intent carries extras such as user_deleted.
     */
    private fun start(intent: Intent? = null) {
        login = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
    }

    /**
     * The current destination is the primary navigation fragment of the NavHostFragment's child
     * manager, not a fragment of the activity's own manager. It is null until the graph has
     * navigated.
     */
    private fun screen(): Fragment? =
        (login.supportFragmentManager.findFragmentById(R.id.nav_host_login) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    /**
     * Waits for both the type and a created view: a fragment can already be primary before its
     * view exists, and requireView would then throw. Being reified lets the is-check on F run at
     * runtime.
     */
    private inline fun <reified F : Fragment> waitFor(): F {
        waitUntil { screen() is F && screen()!!.view != null }
        return screen() as F
    }

    /**
     * Repeats the click synchronously, with no clock time between taps. This matters for the tap
     * counters on the title and the logo. requireView throws if the fragment has no view, so call
     * it only on the shown screen.
     */
    private fun Fragment.click(id: Int, times: Int = 1) = repeat(times) { requireView().findViewById<View>(id).performClick() }

    /**
     * Advances the paused main looper's clock by millis and runs whatever falls due. This lets
     * delayed navigation and tap-count resets be checked without real waiting.
     */
    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** What the ESIA page does at the end: it follows the redirect back to the server through the WebView's client. */
    private fun AuthorizationEsiaFragment.redirectTo(url: String): Boolean {
        val webView = requireView().findViewById<WebView>(R.id.webView)
        // Calls the client's shouldOverrideUrlLoading directly with a hand-built main-frame GET
        // redirect. The tests assert on its result: true when the fragment takes the URL as the
        // sign-in callback, false when it leaves the URL to the WebView.
        return shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }

    /** The Location of the 302 that the ESIA stand-in answers for [url]. */
    private fun redirectOf(url: String): String = (URL(url).openConnection() as HttpURLConnection).run {
        // Redirects must not be followed here, because the Location header is the callback URL
        // with the code that the test hands to redirectTo.
        instanceFollowRedirects = false
        // Any answer other than 302 fails the test here, before the WebView part runs.
        assertEquals(302, responseCode)
        // The also block disconnects after the header is read and still returns the header's
        // value.
        getHeaderField("Location").also { disconnect() }
    }

    /**
     * Robolectric's nextStartedActivity removes the intent it returns from the queue, so each call
     * sees the next start and no start is seen twice.
     */
    private fun startedActivity(): Intent? = shadowOf(app).nextStartedActivity

    private fun signedInToMain() {
        var next: Intent? = null
        // The intent is caught inside the wait because reading it consumes it; a second read would
        // return a different start or null.
        waitUntil { startedActivity()?.also { next = it } != null }
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(login.isFinishing)
        // The token must already be stored here, because the PUT check below matches on this same
        // value in the xauthtoken header.
        val stored = prefs.getString("authTokenCode", null)
        assertTrue(stored != null)
        // The user is saved through PUT person with the new token.
        waitUntil { server.requests.any { it.method == "PUT" && it.path == "/person" && it.headers["xauthtoken"] == stored } }
    }

    @Test
    fun `the first launch shows the three slides once, next and skip lead to the login`() {
        // Without firstLaunchCode the app treats this as a first launch, so the onboarding slides
        // show.
        prefs.edit().remove("firstLaunchCode").commit()
        start()
        val onboarding = waitFor<OnboardingFragment>()
        val pager = onboarding.requireView().findViewById<ViewPager2>(R.id.viewPager)
        assertEquals(3, onboarding.requireView().findViewById<TabLayout>(R.id.tabLayout).tabCount)
        // Two taps move the pager from slide 0 to slide 2; idle runs what the taps posted before
        // currentItem is read.
        onboarding.click(R.id.next, 2)
        idle(1000)
        assertEquals(2, pager.currentItem)
        // On the last slide the next button carries the start label, and a further tap leaves
        // onboarding.
        assertEquals("Начать", onboarding.requireView().findViewById<TextView>(R.id.next).text)
        onboarding.click(R.id.next)
        waitFor<AuthorizationFragment>()
        // Finishing onboarding stores firstLaunchCode as true. The next start therefore goes
        // straight to authorization, and the idle below checks that nothing navigates away
        // afterwards.
        assertTrue(prefs.getBoolean("firstLaunchCode", false))
        start()
        waitFor<AuthorizationFragment>()
        idle(500)
        assertTrue(screen() is AuthorizationFragment)

        // Storing false, rather than removing the key, must also bring onboarding back; skip then
        // leaves it from the first slide.
        prefs.edit().putBoolean("firstLaunchCode", false).commit()
        start()
        waitFor<OnboardingFragment>().click(R.id.skip)
        waitFor<AuthorizationFragment>()
    }

    @Test
    fun `Gosuslugi sign-in loads the link and signs in with the code of the redirect`() {
        start()
        waitFor<AuthorizationFragment>().click(R.id.login)
        val esia = waitFor<AuthorizationEsiaFragment>()
        // lastLoadedUrl is the link the fragment loaded into its WebView. It must point at the
        // test server so that redirectOf can get an answer for it.
        val link = shadowOf(esia.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertTrue(link, link.startsWith(server.baseUrl + StubServer.ESIA_STANDIN_PATH))
        // The server answers the link with a 302 to the callback, and the WebView client must take
        // that URL.
        assertTrue(esia.redirectTo(redirectOf(link)))
        signedInToMain()
        // The code from the redirect is exchanged through /esia-auth.
        assertTrue(server.requests.any { it.path == "/esia-auth" })
    }

    @Test
    fun `an unknown code shows the server's error and stays on the page`() {
        start()
        waitFor<AuthorizationFragment>().click(R.id.login)
        val esia = waitFor<AuthorizationEsiaFragment>()
        // This URL passes the fragment's checks (the server's base, with code and state), but the
        // code was never issued. The exchange fails, so the server's message must show as a toast
        // and no activity may start.
        assertTrue(esia.redirectTo(server.baseUrl + "?code=unknown&state=s"))
        waitUntil { ShadowToast.getTextOfLatestToast() == "Неизвестный или уже использованный код авторизации" }
        assertNull(startedActivity())
        assertTrue(screen() is AuthorizationEsiaFragment)
    }

    @Test
    fun `only a redirect to the app's server with code and state is taken, its state decoded`() {
        start()
        waitFor<AuthorizationFragment>().click(R.id.login)
        val esia = waitFor<AuthorizationEsiaFragment>()
        // The state mixes characters that URL encoding changes (a space, &, =, / and a non-ASCII
        // letter), and the last redirect carries it encoded.
        val code = server.issueEsiaCode(state = "a b&c=d/é")
        // Three rejections follow: another host, a missing state and a missing code. Each returns
        // false, which leaves the URL to the WebView.
        assertFalse(esia.redirectTo("http://elsewhere.example/?code=$code&state=x"))
        assertFalse(esia.redirectTo(server.baseUrl + "?code=$code"))
        assertFalse(esia.redirectTo(server.baseUrl + "?state=x"))
        // Parameter order does not matter, since state comes before code here.
        assertTrue(esia.redirectTo(server.baseUrl + "?state=${URLEncoder.encode("a b&c=d/é", "UTF-8")}&code=$code"))
        signedInToMain()
    }

    @Test
    fun `three taps on the title open the e-mail sign-in, a wrong password shows the error, the right one signs in`() {
        start()
        val authorization = waitFor<AuthorizationFragment>()
        // Two taps followed by 500 ms of clock time stay on authorization; the third tap then
        // opens the e-mail sign-in, so the count survives that pause.
        authorization.click(R.id.title, 2)
        idle(500)
        assertTrue(screen() is AuthorizationFragment)
        authorization.click(R.id.title)
        val email = waitFor<AuthorizationEmailFragment>()
        email.requireView().findViewById<EditText>(R.id.email).setText(StubServer.EMAIL)
        email.requireView().findViewById<EditText>(R.id.password).setText("wrong")
        // A wrong password must show the error toast and keep the user on the e-mail screen, with
        // no activity started.
        email.click(R.id.login)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Неверный e-mail или пароль" }
        assertNull(startedActivity())
        assertTrue(screen() is AuthorizationEmailFragment)
        email.requireView().findViewById<EditText>(R.id.password).setText(StubServer.PASSWORD)
        email.click(R.id.login)
        signedInToMain()
        // The password travels in the body of POST /session.
        assertTrue(server.requests.any { it.method == "POST" && it.path == "/session" && it.body.contains(StubServer.PASSWORD) })
    }

    @Test
    fun `the Gosuslugi button of the e-mail sign-in opens the Gosuslugi page, and Back returns to the e-mail sign-in`() {
        start()
        waitFor<AuthorizationFragment>().click(R.id.title, 3)
        waitFor<AuthorizationEmailFragment>().click(R.id.gosuslugi)
        val esia = waitFor<AuthorizationEsiaFragment>()
        val link = shadowOf(esia.requireView().findViewById<WebView>(R.id.webView)).lastLoadedUrl
        assertTrue(link, link.startsWith(server.baseUrl + StubServer.ESIA_STANDIN_PATH))
        // Back from the Gosuslugi page must return to the e-mail sign-in it was opened from, not
        // to authorization; idle then checks that it stays there.
        login.onBackPressedDispatcher.onBackPressed()
        waitFor<AuthorizationEmailFragment>()
        idle(500)
        assertTrue(screen() is AuthorizationEmailFragment)
    }

    @Test
    fun `the web version link opens its address in a browser`() {
        start()
        // The link starts no screen of the app but an ACTION_VIEW intent for the web version's
        // address.
        waitFor<AuthorizationFragment>().click(R.id.webVersionAvailable)
        val intent = startedActivity()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://web-version.example/", intent.dataString)
    }

    @Test
    fun `opened after the profile was deleted, the login shows the profile-deleted dialog`() {
        // The user_deleted extra set to true is what makes the login show the dialog.
        start(Intent(app, LoginActivity::class.java).putExtra("user_deleted", true))
        waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        // shownTexts walks the dialog window's views. containsAll ignores order and any extra
        // texts, and the texts themselves become the failure message.
        val texts = ShadowDialog.getLatestDialog().window!!.decorView.shownTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Удаление профиля", "Ваш профиль успешно удален.", "Закрыть")))
    }

    @Test
    fun `ten taps on the logo open the environment switcher, fewer do not, a pause of 500 ms starts the count again`() {
        start()
        val authorization = waitFor<AuthorizationFragment>()
        // The switcher is a dialog fragment in the activity's own fragment manager, not in the
        // navigation host.
        fun switcherShown() = login.supportFragmentManager.fragments.any { it is EnvironmentSwitcherDialogFragment }
        // Nine taps do not open the switcher, and the latest toast must read 1 after the ninth
        // tap, one short of ten.
        authorization.click(R.id.logo, 9)
        idle(400)
        assertFalse(switcherShown())
        assertEquals("1", ShadowToast.getTextOfLatestToast())
        // The 400 and 200 ms together pass the 500 ms pause, so the next nine taps count from zero
        // again and still do not open the switcher.
        idle(200)
        authorization.click(R.id.logo, 9)
        idle(400)
        assertFalse(switcherShown())
        // Only a tenth tap made without a pause opens the switcher.
        authorization.click(R.id.logo)
        waitUntil { switcherShown() }
    }
}
