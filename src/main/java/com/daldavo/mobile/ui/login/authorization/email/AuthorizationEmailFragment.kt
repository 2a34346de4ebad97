/*
 * Runs an email and password login screen with a second sign-in button, passing taps to a view
 * model and reacting to two result flows from it. onViewCreated loads the background, wires the
 * click listeners and then starts collecting. In both flows, Loading disables both buttons and
 * Error turns them back on, so the screen sends only one request at a time. Email success saves
 * the user and replaces the activity with MainActivity. Success from the gosuslugi flow navigates
 * to another destination, passing the returned data.
 */
package com.daldavo.mobile.ui.login.authorization.email

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.daldavo.core.extensions.intoContainer
import com.daldavo.core.ui.Keyboard
import com.daldavo.core.ui.Toast
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentAuthorizationEmailBinding
import com.daldavo.mobile.ui.MainActivity

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.viewModel

class AuthorizationEmailFragment : Fragment(), BaseFragment {

    private val viewModel: AuthorizationEmailViewModel by viewModel()

    /**
     * Set in onCreateView, so every handler below relies on the view already existing; reading it
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAuthorizationEmailBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentAuthorizationEmailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Glide.with(this)
            .load(R.drawable.background_main)
            .intoContainer(binding.background)
        handleView()
        observeViewModel()
    }

    override fun handleView() {
        with(binding) {
            gosuslugi.setOnClickListener { onGosuslugiClickListener() }

            login.setOnClickListener { onLoginClicked() }
        }
    }

    private fun onGosuslugiClickListener() {
        viewModel.getGosuslugiLogin()
    }

    private fun onLoginClicked() {
        // The field text goes over as typed, with no trimming or empty check here.
        Keyboard.hideKeyboard(requireContext(), binding.root)
        viewModel.login(binding.email.text.toString(), binding.password.text.toString())
    }

    override fun observeViewModel() {
        // Each flow gets its own child coroutine because collecting one suspends until it ends,
        // which would block the other. Both stop while the fragment's view is below STARTED.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch { observeEmailAuthorization() }
            launch { observeGosuslugiLogin() }
        }
    }

    private suspend fun observeEmailAuthorization() {
        viewModel.emailAuthorization.collectLatest { result ->
            when (result) {
                is ResultWrapper.Loading -> {
                    Toast.showToast(this, "Loading")
                    // Both buttons go off, not just the one tapped, so neither request can start
                    // while the other runs.
                    binding.login.isClickable = false
                    binding.gosuslugi.isClickable = false
                }
                is ResultWrapper.Error -> {
                    binding.login.isClickable = true
                    binding.gosuslugi.isClickable = true
                    Toast.showToast(this, result.message.toString())
                }
                is ResultWrapper.Success -> {
                    // The user is saved before MainActivity starts, and finish() removes this
                    // screen from the back stack.
                    viewModel.setUserLoggedIn(result.data)
                    startActivity(Intent(requireActivity(), MainActivity::class.java))
                    requireActivity().finish()
                }
                // A null result changes nothing on screen.
                null -> Unit
            }
        }
    }

    private suspend fun observeGosuslugiLogin() {
        viewModel.gosusugiLogin.collectLatest { result ->
            when (result) {
                is ResultWrapper.Loading -> {
                    Toast.showToast(this, "Loading")
                    binding.login.isClickable = false
                    binding.gosuslugi.isClickable = false
                }
                is ResultWrapper.Error -> {
                    Toast.showToast(this, result.message.toString())
                    binding.login.isClickable = true
                    binding.gosuslugi.isClickable = true
                }
                is ResultWrapper.Success -> {
                    // The buttons stay disabled after this navigation; the generated direction
                    // carries result.data as its argument.
                    findNavController().navigate(
                        AuthorizationEmailFragmentDirections.navLoginEmailToNavAuthorizationEsia(
                            result.data
                        )
                    )
                }
                null -> Unit
            }
        }
    }
}
