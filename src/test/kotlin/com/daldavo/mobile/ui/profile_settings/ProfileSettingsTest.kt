/*
 * Drives the profile settings screen through its views under Robolectric and checks what the app
 * sends to the stub server, recorded in server.requests, and which dialogs it shows. Each test
 * starts the app with Shell.start, some with a token that picks a seeded user, then calls
 * openProfile, which waits until the profile is bound to the fields before any typing. The typing
 * helpers edit the field's Editable at the selection, so the screen's filters and masks see
 * keyboard-like edits. Saving and dialogs are asynchronous, so savedPerson, dialogWith and waitFor
 * poll with waitUntil. The last test calls User.hasEmptyRequiredFields directly, without the UI.
 */
package com.daldavo.mobile.ui.profile_settings

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import com.daldavo.domain.models.user.LockedFields
import com.daldavo.domain.models.user.User
import com.daldavo.mobile.AppTest
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentProfileSettingsBinding
import com.daldavo.mobile.shownTexts
import com.daldavo.mobile.ui.MainActivity
import com.daldavo.mobile.ui.Shell
import com.daldavo.mobile.ui.Shell.destination
import com.daldavo.mobile.ui.Shell.tap
import com.daldavo.mobile.ui.login.LoginActivity
import java.io.File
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ProfileSettingsTest : AppTest() {

    /**
     * Runs after every test, so dialogs a test leaves open do not stay open into the next test.
     */
    @After
    fun closeDialogs() = Shell.closeDialogs()

    /**
     * The cast throws if the container holds anything other than a NavHostFragment; the current
     * screen is a fragment in its childFragmentManager.
     */
    private val MainActivity.host get() = supportFragmentManager.findFragmentById(R.id.nav_host_navigation) as NavHostFragment

    /** Opens "Настройки профиля" from the drawer (unless the app already did) and waits for the profile. */
    private fun MainActivity.openProfile(): FragmentProfileSettingsBinding {
        // The drawer header view 0 shows the user's name, and its text stays empty until the
        // profile has been loaded.
        val name = navigationView.getHeaderView(0).findViewById<TextView>(R.id.name)
        waitUntil { name.text.isNotEmpty() } // loaded: an incomplete profile is opened by the app itself
        // Taps the drawer item only when the current destination is not already the profile
        // screen.
        if (destination != R.id.nav_profile_settings) tap(R.id.nav_profile_settings)
        var binding: FragmentProfileSettingsBinding? = null
        waitUntil {
            // The binding is read again on every poll because the fragment may not exist yet;
            // until it does, firstOrNull gives null and the wait goes on.
            binding = host.childFragmentManager.fragments.filterIsInstance<ProfileSettingsFragment>().firstOrNull()?.binding
            // A filled surname means the loaded profile has been bound to the fields, not merely
            // that the layout is shown.
            binding?.content?.isShown == true && binding!!.privateSurname.text!!.isNotEmpty()
        }
        return binding!!
    }

    /** Types as the keyboard does: each character replaces the selection. */
    private fun EditText.type(chars: String) {
        requestFocus()
        // Each character replaces the range from selectionStart to selectionEnd, which inserts at
        // the cursor when nothing is selected, and the field's filters may change or drop it.
        // Because of this, typing "916" into the cleared phone field yields "+7 (916) ___-__-__".
        chars.forEach { text!!.replace(selectionStart, selectionEnd, it.toString()) }
    }

    private fun EditText.clear() {
        requestFocus()
        // For the phone field the mask turns an empty text into "+7 (___) ___-__-__", as the
        // second test asserts.
        text!!.clear()
    }

    /** Types [chars] over the whole text, as after "select all". */
    private fun EditText.retype(chars: String) {
        requestFocus()
        // Puts in only the first character and types the rest, so the field's rules act on each
        // character. For example, retype("ivan@") sets "i" and then types "van@". If chars is
        // empty, take(1) is empty and the field is simply emptied.
        text!!.replace(0, text!!.length, chars.take(1))
        // Moves the cursor to the end so that the following type calls append after the first
        // character.
        setSelection(text!!.length)
        type(chars.drop(1))
    }

    /** Waits for a shown dialog with a text containing [text]. */
    private fun dialogWith(text: String): Dialog = waitFor {
        // Only the latest dialog is checked, and it must still be showing, so a dismissed dialog
        // with the same text does not count.
        ShadowDialog.getLatestDialog()?.takeIf { d -> d.isShowing && d.window!!.decorView.shownTexts().any { it.contains(text) } }
    }

    private fun <T : Any> waitFor(get: () -> T?): T {
        var value: T? = null
        // value keeps the non-null result that ended the wait, so the caller gets it without
        // calling get again.
        waitUntil { get()?.also { value = it } != null }
        return value!!
    }

    private fun savedPerson(): JSONObject =
        JSONObject(waitFor { server.requests.lastOrNull { it.method == "PUT" && it.path == "/person" } }.body)

    /**
     * Counts all PUT requests, which lets a test show that nothing was saved.
     */
    private fun puts() = server.requests.count { it.method == "PUT" }

    @Test
    fun `the profile loads, marks the required fields and saves the edits`() {
        val b = Shell.start().openProfile()
        assertEquals(listOf("Иван", "И.", "Иванов", "Иван", "Петрович", "ivanov@example.test"),
            listOf(b.publicName, b.publicSurname, b.privateSurname, b.privateName, b.privatePatronymic, b.email).map { it.text.toString() })
        // A trailing "*" in the hint marks a required field. The public name is checked below to
        // be the one field without it.
        listOf(b.privateSurnameContainer, b.privateNameContainer, b.privatePatronymicContainer, b.emailContainer, b.phoneContainer)
            .forEach { assertTrue(it.hint.toString(), it.hint!!.endsWith("*")) }
        assertFalse(b.publicNameContainer.hint!!.endsWith("*"))
        assertTrue(b.privateName.isEnabled && b.privateSurname.isEnabled && b.email.isEnabled)

        b.publicSurname.clear()
        b.publicSurname.type("Ивановский")
        b.email.retype("ivan@example.test")
        b.phone.clear()
        b.phone.type("9161234567")
        b.savePerform.performClick()
        val sent = savedPerson()
        assertEquals("Ивановский", sent.getString("nicknameSecondName"))
        assertEquals("ivan@example.test", sent.getString("email"))
        // The typed digits "9161234567" are sent in the masked form.
        assertEquals("+7 (916) 123-45-67", sent.getString("phone"))
        assertEquals(1, sent.getInt("avatarId")) // the current picture is kept
        dialogWith("Ваш профиль успешно сохранен")
    }

    @Test
    fun `names, e-mail and phone follow their input rules and an incomplete profile is not sent`() {
        val b = Shell.start().openProfile()
        b.publicName.clear()
        // "Ann Анна-Мария1" becomes " Анна-Мария": the Latin letters and the digit are dropped,
        // while the space, the Cyrillic letters and the hyphen are kept.
        b.publicName.type("Ann Анна-Мария1")
        assertEquals(" Анна-Мария", b.publicName.text.toString())

        // "ivan@" has no domain, so the error appears while typing. Appending "example.test" below
        // clears it.
        b.email.retype("ivan@")
        assertEquals("Неверный формат", b.emailContainer.error)
        b.email.type("example.test")
        assertNull(b.emailContainer.error)

        b.phone.clear()
        assertEquals("+7 (___) ___-__-__", b.phone.text.toString())
        b.phone.type("916")
        assertEquals("+7 (916) ___-__-__", b.phone.text.toString())
        assertEquals("Неверный формат", b.phoneContainer.error)
        // Typing alone shows no dialog; one appears only when the user tries to save.
        assertNull(ShadowDialog.getLatestDialog())
        b.savePerform.performClick()
        dialogWith("заполните обязательные поля")
        b.phone.type("1234567")
        assertEquals("+7 (916) 123-45-67", b.phone.text.toString())
        assertNull(b.phoneContainer.error)
        // Removing the 6 shifts the remaining digits one slot to the left and leaves the last slot
        // as "_", so the digits read 9,1,1,2,3,4,5,6,7.
        b.phone.text!!.delete(6, 7) // the 6 of 916
        assertEquals("+7 (911) 234-56-7_", b.phone.text.toString())

        b.privateSurname.clear()
        // Dismissing the first dialog makes the next dialogWith prove that a new dialog was shown,
        // because dialogWith accepts only a showing dialog.
        ShadowDialog.getLatestDialog().dismiss()
        b.savePerform.performClick() // the surname is missing
        dialogWith("заполните обязательные поля")
        // Neither attempt to save sent a PUT request.
        assertEquals(0, puts())
    }

    @Test
    fun `a profile with empty required fields keeps the user in it until saved, with the locked names disabled`() {
        // This token selects a seeded user whose profile has empty required fields and locked
        // names.
        val main = Shell.start("token-sidorov")
        val b = main.openProfile()
        dialogWith("заполните обязательные поля")
        // The locked name fields are disabled, while e-mail and phone stay editable.
        assertFalse(b.privateName.isEnabled || b.privateSurname.isEnabled || b.privatePatronymic.isEnabled)
        assertTrue(b.email.isEnabled && b.phone.isEnabled)
        // Both agreement boxes are shown for this profile, and each one is marked required with
        // "*".
        assertTrue(b.acceptContainer.isShown && b.consentContainer.isShown)
        assertTrue(b.acceptContent.text.endsWith("*") && b.consentContent.text.endsWith("*"))

        ShadowDialog.getLatestDialog().dismiss()
        // Leaving through the drawer is refused: the dialog shows again and the destination does
        // not change.
        main.tap(R.id.nav_problems_feed)
        dialogWith("заполните обязательные поля")
        assertEquals(R.id.nav_profile_settings, main.destination)

        b.phone.type("89001112233") // a leading 8 stands for +7
        b.accept.performClick()
        b.consent.performClick()
        b.savePerform.performClick()
        val sent = savedPerson()
        assertTrue(sent.getBoolean("agree") && sent.getBoolean("personalDataAgree"))
        assertEquals("+7 (900) 111-22-33", sent.getString("phone"))
        dialogWith("Ваш профиль успешно сохранен")
        // Once the profile is saved, navigating away succeeds.
        main.tap(R.id.nav_problems_feed)
        waitUntil { main.destination == R.id.nav_problems_feed }
    }

    @Test
    fun `the agreement links open the rules, terms, policy and consent texts from the server`() {
        val main = Shell.start("token-sidorov")
        val b = main.openProfile()
        // Dismissing the opening dialog clears the way for the taps on the links.
        dialogWith("заполните обязательные поля").dismiss()
        // Each entry gives the view that holds the link, the link text, the server path, and the
        // page text the stub server returns.
        listOf(
            Triple(b.acceptContent, "правилами", "rules" to "Правила портала: сообщайте только о реальных проблемах."),
            Triple(b.acceptContent, "пользовательским соглашением", "agreement" to "Пользовательское соглашение портала."),
            Triple(b.acceptContent, "политикой обработки персональных данных", "policy-personal-data" to "Политика обработки персональных данных."),
            Triple(b.consentContent, "согласие на обработку персональных данных", "consent-personal-data" to "Согласие на обработку персональных данных."),
        ).forEach { (view, link, page) ->
            val (path, serverText) = page
            view.tapLink(link)
            // The page opens as a DialogFragment in the nav host's child fragments, and the test
            // waits until its dialog is showing.
            val dialog = waitFor { main.host.childFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull()?.dialog?.takeIf { it.isShowing } }
            // The message stays blank until the GET request has answered, so the wait ends only
            // when text is present.
            val text = waitFor { dialog.findViewById<TextView>(R.id.message).text.toString().takeIf { it.isNotBlank() } }
            assertTrue(server.requests.any { it.method == "GET" && it.path == "/$path" })
            assertEquals(serverText, text.trim())
            dialog.findViewById<View>(R.id.exit).performClick()
            // The exit button closes the page and returns to the profile screen before the next
            // link is tapped.
            waitUntil { main.destination == R.id.nav_profile_settings }
        }
    }

    private fun TextView.tapLink(link: String) {
        // The cast throws if the text carries no spans. Looking up spans one character inside the
        // link finds the ClickableSpan that covers it, and first() throws if there is none.
        val spanned = text as Spanned
        val start = text.indexOf(link)
        spanned.getSpans(start + 1, start + 1, ClickableSpan::class.java).first().onClick(this) // as a tap does
    }

    @Test
    fun `a picked picture is uploaded and its id saved with the profile`() {
        // This token selects a seeded user who has no picture yet, which is why the label reads
        // "Установить фото".
        val main = Shell.start("token-petrova")
        val b = main.openProfile()
        assertEquals("Установить фото", b.avatarChangePhoto.text)
        b.avatarContainer.performClick()
        // Tapping the avatar starts an activity for a result, and the shadow gives back the intent
        // it started.
        val picker = shadowOf(main).nextStartedActivityForResult
        // Writes a few bytes to a file in the cache directory, to serve as the picked picture.
        val picture = File(app.cacheDir, "photo.png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47)) }
        // Delivers RESULT_OK with the file's Uri to the waiting request, as a picker would.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The label changes once the upload has finished, and the POST /file request is checked
        // right after.
        waitUntil { b.avatarChangePhoto.text == "Изменить фото" }
        assertTrue(server.requests.any { it.method == "POST" && it.path == "/file" })

        b.savePerform.performClick()
        assertEquals(4, savedPerson().getInt("avatarId")) // the seed holds files 1-3
    }

    @Test
    fun `deleting the profile asks first, deletes it and shows the login screen with the notice`() {
        val main = Shell.start("token-petrova")
        main.openProfile().removeProfile.performClick()
        // Waits for the confirmation AlertDialog before tapping its positive button.
        val confirm = waitFor { ShadowDialog.getLatestDialog() as? AlertDialog }
        assertTrue(confirm.window!!.decorView.shownTexts().contains("Удалить профиль"))
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // After the confirmation, the app starts LoginActivity, and the test takes that intent
        // from the application shadow.
        val next = waitFor { shadowOf(app).nextStartedActivity }
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        assertTrue(server.requests.any { it.method == "DELETE" && it.path == "/person" })
        // Deleting the profile also removes the stored token.
        assertNull(Shell.storedToken)
        // Builds the login activity from the intent the app started, so that the screen shows the
        // deletion notice.
        Robolectric.buildActivity(LoginActivity::class.java, next).setup()
        waitUntil { ShadowDialog.getLatestDialog()?.window?.decorView?.shownTexts()?.contains("Ваш профиль успешно удален.") == true }
    }

    @Test
    fun `required fields are empty when e-mail or phone is empty or an agreement is missing`() {
        // Every required field here is filled and both agreements are true, so the profile counts
        // as complete.
        val full = User("1", "Иван", "Иванов", "Иван", "И.", "Петрович", "ivanov@example.test", "+79001234567", null,
            0, 0, 0, 0, 0, true, LockedFields(false, false, false, false, false), agree = true, personalDataAgree = true)
        assertFalse(full.hasEmptyRequiredFields())
        // The patronymic and the public first name are not required.
        assertFalse(full.copy(patronymic = "", publicFirstName = "").hasEmptyRequiredFields())
        // Each of these changes on its own makes the profile incomplete.
        listOf(full.copy(email = ""), full.copy(phone = ""), full.copy(email = "", phone = ""),
            full.copy(agree = false), full.copy(personalDataAgree = false))
            .forEach { assertTrue(it.toString(), it.hasEmptyRequiredFields()) }
    }
}
