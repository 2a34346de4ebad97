/*
 * Sets up the login host screen edge to edge, pins the app to the light theme and, when the
 * launching intent carries a true "user_deleted" extra, shows a single-button dialog. The dialog
 * is posted from a lifecycle-bound coroutine, so it only appears once the activity is visible.
 */
package com.daldavo.mobile.ui.login

import android.os.Bundle
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.lifecycleScope
import com.daldavo.core.ui.AlertDialog
import com.daldavo.mobile.databinding.ActivityLoginBinding
import com.daldavo.mobile.ui.applySystemBarsInsets
import kotlinx.coroutines.delay

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        binding = ActivityLoginBinding.inflate(layoutInflater).apply {
            setContentView(root)
            root.applySystemBarsInsets()
        }
        // setDefaultNightMode applies to the whole process, not just this activity, so every later
        // AppCompat screen also stays in light mode until something changes the default again.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        handleIsUserDeleted()
    }

    // Shows a confirmation dialog when the activity was opened after the profile was deleted
    private fun handleIsUserDeleted() {
        // A launch without this extra falls back to false, so an ordinary start shows no dialog.
        val isUserDeleted = intent.getBooleanExtra("user_deleted", false)
        if(isUserDeleted) {
            // The block waits until the activity is at least STARTED and is cancelled on destroy,
            // so the dialog is never attached to a finished activity.
            lifecycleScope.launchWhenStarted {
                delay(300L)
                AlertDialog.showAlertDialog(
                    context = this@LoginActivity,
                    title = "Удаление профиля",
                    message = "Ваш профиль успешно удален.",
                    positiveButtonText = "Закрыть",
                    positiveButton = { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                )
            }
        }
    }

}
