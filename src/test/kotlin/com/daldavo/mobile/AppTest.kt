package com.daldavo.mobile

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.daldavo.mobile.ui.splash_screen.SplashScreenActivity
import androidx.core.content.FileProvider
import com.daldavo.domain.environment.EnvironmentId
import com.daldavo.domain.environment.Server
import com.daldavo.stubs.StubServer
import org.junit.After
import org.junit.Before
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import java.time.Duration

/**
 * Runs the app against the server replacement: the TestHttp environment is chosen in the app's
 * preferences and Server.TestHttp is pointed at the replacement on this machine, then the app is
 * started again so that it reads them, as after the environment switcher's restart.
 */
abstract class AppTest {
    protected lateinit var server: StubServer
    protected val app: App get() = RuntimeEnvironment.getApplication() as App

    /** The token stored before the start; null starts signed out. */
    protected open val token: String? = StubServer.TOKEN

    @Before
    fun startApp() {
        server = StubServer().start()
        // FileProvider keeps the roots it read first in a static cache; each test has new folders.
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
            .let { (it.get(null) as MutableMap<*, *>).clear() }
        pointAt(server, token)
        stopKoin()
        app.onCreate()
    }

    @After
    fun stopApp() {
        stopKoin()
        server.stop()
    }

    /** Lets the main looper run (its clock included) until [done] holds. */
    protected fun waitUntil(timeoutSeconds: Long = 20, done: () -> Boolean) {
        val end = System.nanoTime() + Duration.ofSeconds(timeoutSeconds).toNanos()
        while (!done()) {
            check(System.nanoTime() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Launches the launcher activity and follows it to the activity it starts. */
    protected fun startFromSplash(): Activity {
        Robolectric.buildActivity(SplashScreenActivity::class.java).setup()
        var next: Intent? = null
        waitUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }
        val target = Class.forName(next!!.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(target, next).setup().get()
    }

    /** Rebuilds this activity from its saved state, as the system does on rotation, and returns the new one. */
    @Suppress("UNCHECKED_CAST")
    protected fun <T : Activity> T.recreated(): T =
        (ShadowActivity::class.java.getDeclaredField("controller").apply { isAccessible = true }
            .get(shadowOf(this)) as ActivityController<T>).recreate().get()

    companion object {
        fun pointAt(server: StubServer, token: String?) {
            Server.TestHttp.host = "127.0.0.1:${server.port}/"
            RuntimeEnvironment.getApplication()
                .getSharedPreferences("SharedPreferencesSettings", Context.MODE_PRIVATE).edit()
                .putInt("environmentCode", EnvironmentId.testHttp)
                .putString("authTokenCode", token)
                .putBoolean("firstLaunchCode", true)
                .commit()
        }
    }
}

/** The views below this one, itself first. */
fun View.descendants(): Sequence<View> = sequenceOf(this) +
    ((this as? ViewGroup)?.let { group -> (0 until group.childCount).asSequence().flatMap { group.getChildAt(it).descendants() } } ?: emptySequence())

/** The texts of the shown text views below this one. */
fun View.shownTexts(): List<String> = descendants()
    .filter { it is TextView && it.isShown && it.text.isNotBlank() }
    .map { (it as TextView).text.toString() }.toList()
