/*
 * Shows a splash screen that counts up the user total and then moves on to the main screen or the
 * login screen. onCreate sets up the layout, the Android 12 exit animation, the logging default
 * and the background. It then collects three view model flows while the activity is started. A
 * statistics result, or the fallback counts on error, starts a two-second count animation, and one
 * second after it ends the view model is asked to navigate. The version check can instead show a
 * non-cancelable update dialog, and each navigation event starts the target activity and finishes
 * this one.
 */
package com.daldavo.mobile.ui.splash_screen

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.AnticipateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.core.animation.doOnEnd
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.intoContainer
import com.daldavo.core.extensions.visible
import com.daldavo.core.ui.AlertDialog
import com.daldavo.core.ui.Toast
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.environment.logging.LoggingStrategy
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ActivitySplashScreenBinding
import com.daldavo.mobile.ui.MainActivity
import com.daldavo.mobile.ui.applySystemBarsInsets
import com.daldavo.mobile.ui.login.LoginActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class SplashScreenActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySplashScreenBinding

    /**
     * Both durations are in seconds and are multiplied by 1000 where milliseconds are needed.
     */
    private val ANIMATION_TIME_SECONDS = 2L
    private val DELAY_AFTER_ANIMATION_SECONDS = 1L

    /**
     * Fallback values passed to runAnimation when loading statistics fails, so the splash still
     * animates and then navigates.
     */
    private val DEFAULT_USERS_COUNT = 902523
    private val DEFAULT_PROBLEMS_SOLVED = 711

    private val mainRepository: MainRepository by inject()
    private val viewModel: SplashScreenViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        enableEdgeToEdge()

        binding = ActivitySplashScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.root.applySystemBarsInsets()

        // Runs in onCreate so the listener is registered before the system splash screen starts
        // its exit.
        android12Workaround()

        setLogging()

        Glide.with(this).load(R.drawable.background_main).intoContainer(binding.background)

        observeViewModel()
    }

    // Logging is switched off until the user has made a choice
    private fun setLogging() {
        // Only the NeverSettled state is overwritten, so a choice the user already made is kept.
        if (mainRepository.getLogging() == LoggingStrategy.NeverSettled) {
            mainRepository.setLogging(false)
        }
    }

    private fun observeViewModel() {
        // Each collector gets its own child coroutine because collectLatest on a flow that keeps
        // emitting does not return, so sequential calls would block the later collectors.
        // launchWhenStarted suspends them while the activity is stopped.
        lifecycleScope.launchWhenStarted {
            launch { observeStatistics() }
            launch { observeVersion() }
            launch { observeSingleEvents() }
        }
    }

    private suspend fun observeStatistics() {
        // Error and Success both hide the progress view and start an animation, and each such
        // emission starts its own animator.
        viewModel.statistics.collectLatest { wrapper ->
            when (wrapper) {
                is ResultWrapper.Loading -> binding.progress.progress.visible()
                is ResultWrapper.Error -> {
                    binding.progress.progress.gone()
                    Toast.showToast(this, wrapper.message.toString())
                    runAnimation(DEFAULT_USERS_COUNT, DEFAULT_PROBLEMS_SOLVED)
                }
                is ResultWrapper.Success -> {
                    binding.progress.progress.gone()
                    runAnimation(wrapper.data.personCount, wrapper.data.solvedProblemsCount)
                }
            }
        }
    }

    private suspend fun observeVersion() {
        viewModel.version.collectLatest { result ->
            if (result !is ResultWrapper.Success) {
                viewModel.navigateAfterAnimation()
                return@collectLatest
            }

            // Outdated app version: offer to update before continuing
            if (!result.data.valid) {
                // cancelable is false, so the dialog can only be left through one of its two
                // buttons.
                AlertDialog.showConfirmationDialog(
                    context = this@SplashScreenActivity,
                    message = result.data.message,
                    positiveTitle = "Обновить",
                    negativeTitle = "Отмена",
                    cancelable = false,
                    onPositiveClicked = { _, _ ->
                        val browserIntent = Intent(Intent.ACTION_VIEW, result.data.link)
                        startActivity(browserIntent)

                        CoroutineScope(Dispatchers.IO).launch {
                            // Waits one second after opening the link, then switches to the main
                            // thread to force navigation past the version check.
                            delay(1000L)
                            withContext(Dispatchers.Main) {
                                viewModel.navigateAfterAnimation(forceNavigate = true)
                            }
                        }
                    },
                    onNegativeClicked = { dialog, _ ->
                        dialog.dismiss()
                        viewModel.navigateAfterAnimation(forceNavigate = true)
                    }
                )
            }
        }
    }

    private suspend fun observeSingleEvents() {
        viewModel.singleEvent.collectLatest { event ->
            when (event) {
                SplashScreenViewModel.SingleEvent.NavigateToMain -> {
                    val intent = Intent(this@SplashScreenActivity, MainActivity::class.java)
                    val options = ActivityOptions.makeCustomAnimation(
                        this@SplashScreenActivity,
                        R.anim.anim_slide_left,
                        R.anim.anim_slide_right
                    )
                    // Only the main screen gets the custom slide transition. finish() removes the
                    // splash from the back stack in both branches, so Back does not return to it.
                    startActivity(intent, options.toBundle())
                    finish()
                }
                SplashScreenViewModel.SingleEvent.NavigateToLogin -> {
                    val intent = Intent(this@SplashScreenActivity, LoginActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    private fun runAnimation(usersCount: Int, problemsSolved: Int) {
        // The object values 0 and 1 only give the animator something to run over. The listener
        // reads animatedFraction, which is the fraction after interpolation.
        val valueAnimator = ValueAnimator()
        val no = 0
        val yes = 1

        valueAnimator.setObjectValues(no, yes)
        // The shown text is fraction times usersCount, cut to an Int. For example, a fraction of
        // 0.5 with 902523 gives 451261.5, which is shown as 451261.
        valueAnimator.addUpdateListener { animator ->
            binding.usersCount.text =
                (animator.animatedFraction * usersCount).toInt().toString()
        }

        // A decelerate factor of 3 makes the count climb quickly and then slow down near its final
        // value.
        valueAnimator.interpolator = DecelerateInterpolator(3f)
        valueAnimator.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationEnd(p0: Animator) {
                    // Launched in lifecycleScope, so the pending navigation is cancelled if the
                    // activity is destroyed during the one-second wait.
                    this@SplashScreenActivity.lifecycleScope.launch(Dispatchers.IO) {
                        delay(DELAY_AFTER_ANIMATION_SECONDS * 1000L)

                        withContext(Dispatchers.Main) {
                            viewModel.navigateAfterAnimation()
                        }
                    }
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}
                override fun onAnimationStart(p0: Animator) {}
            }
        )

        valueAnimator.duration = ANIMATION_TIME_SECONDS * 1000L
        valueAnimator.start()
    }

    // On Android 12+ the system splash screen is slid away almost instantly
    private fun android12Workaround() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Setting this listener hands the removal of the system splash view to the app. Here
            // the view is slid up by its own height in 10 ms and then removed.
            splashScreen.setOnExitAnimationListener { splashScreenView ->
                val splashScreenViewAnimator = ObjectAnimator.ofFloat(
                    splashScreenView,
                    View.TRANSLATION_Y,
                    0f,
                    -splashScreenView.height.toFloat()
                )

                splashScreenViewAnimator.interpolator = AnticipateInterpolator()
                splashScreenViewAnimator.duration = 10

                // remove() runs only after the slide finishes; without it the system splash view
                // would stay over the content.
                splashScreenViewAnimator.doOnEnd { splashScreenView.remove() }
                splashScreenViewAnimator.start()
            }
        }
    }
}
