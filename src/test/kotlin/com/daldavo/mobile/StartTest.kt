/*
 * Runs the app's start from the splash activity under Robolectric against the `server` that
 * `AppTest` provides, and checks where each start path ends. `StartTest` starts with the inherited
 * token. It covers a normal start that fills the drawer header and a non-empty problems list, a
 * version the server marks invalid, and a failing `statistic` call. `SignedOutStartTest` overrides
 * `token` with null, so the same start ends in `LoginActivity` with `AuthorizationFragment` inside
 * its navigation host.
 */
package com.daldavo.mobile

import android.app.Dialog
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.mobile.ui.MainActivity
import com.daldavo.mobile.ui.login.LoginActivity
import com.daldavo.mobile.ui.login.authorization.AuthorizationFragment
import com.daldavo.mobile.ui.splash_screen.SplashScreenActivity
import com.google.android.material.navigation.NavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTest() {

    @Test
    fun `with a token the start opens the drawer with the user's name and My problems`() {
        val main = startFromSplash() as MainActivity
        val header = main.findViewById<NavigationView>(R.id.navView).getHeaderView(0)
        // The header is filled after the activity starts, so the name is awaited first; the
        // surname on the next line is then read without waiting.
        waitUntil { header.findViewById<TextView>(R.id.name).text == "Иван" }
        assertEquals("Иванов", header.findViewById<TextView>(R.id.surname).text)
        waitUntil {
            // The list is found by id anywhere in the window. A null adapter counts as zero items,
            // so the condition stays false instead of throwing.
            main.window.decorView.descendants()
                .any { it.id == R.id.problemsList && ((it as RecyclerView).adapter?.itemCount ?: 0) > 0 }
        }
    }

    @Test
    fun `an invalid version shows the update dialog with the server's message, then goes on`() {
        // Set before the splash activity is built, so the version answer is already invalid when
        // the start begins.
        server.versionValid = false
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        var dialog: Dialog? = null
        // The dialog is captured inside the condition, so the following lines use the instance
        // that was actually showing; the `!!` on the next line relies on that wait having passed.
        waitUntil { ShadowDialog.getLatestDialog()?.also { dialog = it }?.isShowing == true }
        val texts = dialog!!.window!!.decorView.shownTexts()
        assertTrue(texts.toString(), texts.containsAll(listOf("Обновить", "Отмена")))
        assertTrue(texts.any { it.contains("новая версия") })
        (dialog as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick()
        waitUntil { splash.isFinishing }
    }

    @Test
    fun `when statistic fails the users count runs up to the fallback figure`() {
        // Added before the splash is built, so the statistic request fails from the first call and
        // the count has to run up to the fallback figure.
        server.failing += "statistic"
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        waitUntil { splash.findViewById<TextView>(R.id.usersCount).text == "902523" }
    }
}

@RunWith(RobolectricTestRunner::class)
class SignedOutStartTest : AppTest() {
    /**
     * A null token puts this class on the signed-out path without changing anything else in the
     * setup.
     */
    override val token: String? = null

    @Test
    fun `without a token the start lands on the login screen`() {
        val login = startFromSplash()
        assertTrue(login is LoginActivity)
        // The first fragment of the login activity is taken as its navigation host; the cast fails
        // if any other fragment is added ahead of it.
        val host = (login as FragmentActivity).supportFragmentManager.fragments.first() as NavHostFragment
        waitUntil { host.childFragmentManager.fragments.firstOrNull() is AuthorizationFragment }
    }
}
