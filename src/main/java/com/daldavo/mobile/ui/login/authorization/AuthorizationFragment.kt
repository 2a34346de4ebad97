/*
 * Drives the first login screen, the view-model calls around it and the navigation out of it.
 * Every time the view is created, sessions are cleared first. On a first run the screen then
 * redirects to onboarding and skips all further setup. Otherwise it loads the background, wires
 * the click handlers and starts collecting gosusugiLogin. The login button only asks the view
 * model to fetch login data. The result comes back through that flow, which either navigates to
 * the ESIA screen with the data or shows a toast.
 */
package com.daldavo.mobile.ui.login.authorization

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.daldavo.core.extensions.intoContainer
import com.daldavo.core.ui.Toast
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentAuthorizationBinding
import com.daldavo.mobile.ui.environment_switcher.EnvironmentSwitcherDialogFragment
import com.daldavo.mobile.ui.environment_switcher.environmentSwitcherHandler
import kotlinx.coroutines.flow.collectLatest
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class AuthorizationFragment : Fragment(), BaseFragment {

    /**
     * Injected with Koin and handed to the logo's switcher handler together with the host
     * activity.
     */
    private val environmentSwitcherDialogFragment: EnvironmentSwitcherDialogFragment by inject()
    /**
     * Kept on the fragment instance rather than in the view model, so a recreated fragment starts
     * counting from zero again.
     */
    private var emailTapCounter = 0
    private val SWITCH_TO_EMAIL_TAP_COUNT = 3

    private val viewModel: AuthorizationViewModel by viewModel()
    lateinit var binding: FragmentAuthorizationBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAuthorizationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs before the onboarding check, so sessions are cleared even when the screen
        // immediately redirects to onboarding.
        viewModel.clearAllSessions()

        if (viewModel.shouldShowOnboarding()) {
            findNavController().navigate(
                AuthorizationFragmentDirections.navLoginToNavOnboarding()
            )
            // Recorded right after navigating. The early return leaves the background, click
            // handlers and flow collection unset, because this view is being left.
            viewModel.setOnboardingShown()
            return
        }

        Glide.with(this)
            .load(R.drawable.background_main)
            .intoContainer(binding.background)

        handleView()
        observeViewModel()
    }

    override fun handleView() {
        with(binding) {
            logo.environmentSwitcherHandler(environmentSwitcherDialogFragment, requireActivity())
            title.setOnClickListener { onTitleClicked() }
            login.setOnClickListener {
                // Nothing is returned here; the outcome is delivered through gosusugiLogin and
                // handled in observeGosuslugiLogin.
                viewModel.getGosuslugiLogin()
            }
            webVersionAvailable.setOnClickListener {
                onWebVersionClicked()
            }
        }
    }

    // Repeated taps on the title open the e-mail authorization screen
    private fun onTitleClicked() {
        // The prefix increment counts the current tap before the comparison. Taps one and two do
        // nothing; tap three makes the counter 3, which resets it to 0 and navigates, so every
        // further three taps navigate again.
        if (SWITCH_TO_EMAIL_TAP_COUNT == ++emailTapCounter) {
            emailTapCounter = 0
            findNavController().navigate(
                AuthorizationFragmentDirections.navLoginEmailToNavAuthorizationEmail()
            )
        }
    }

    private fun onWebVersionClicked() {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse("https://web-version.example/")
        // startActivity throws ActivityNotFoundException if no installed app can handle an
        // ACTION_VIEW intent for this https Uri.
        startActivity(intent)
    }

    override fun observeViewModel() {
        // Bound to the view lifecycle, so collection pauses while the view is stopped and ends
        // when the view is destroyed. This stops navigation from being attempted on a detached
        // view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            observeGosuslugiLogin()
        }
    }

    private suspend fun observeGosuslugiLogin() {
        // collectLatest cancels the handling of an older value when a newer one arrives, so only
        // the most recent login result drives the UI.
        viewModel.gosusugiLogin.collectLatest { resultWrapper ->
            when (resultWrapper) {
                is ResultWrapper.Success -> {
                    // Marked before navigating, so the view model already records the launch when
                    // the ESIA screen opens.
                    viewModel.setAuthorizationLaunched()
                    findNavController().navigate(
                        AuthorizationFragmentDirections.actionLoginToAuthorizationEsia(resultWrapper.data)
                    )
                }
                is ResultWrapper.Loading -> {
                    Toast.showToast(this@AuthorizationFragment, "Loading")
                }
                is ResultWrapper.Error -> {
                    Toast.showToast(this@AuthorizationFragment, resultWrapper.message.toString())
                }
                // A null value carries no result, so it is ignored.
                null -> Unit
            }
        }
    }

}
