package com.daldavo.mobile.ui.login.authorization.esia

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.ui.Toast
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.databinding.FragmentAuthorizationEsiaBinding
import com.daldavo.mobile.ui.MainActivity

import kotlinx.coroutines.flow.collectLatest

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Login through Gosuslugi (ESIA). The login page from the arguments is opened in a WebView; once
 * Gosuslugi redirects back to the app's server with code and state, that address is not loaded:
 * the view model signs in with it, and on success MainActivity opens.
 */
class AuthorizationEsiaFragment : Fragment(), BaseFragment {

    private val args: AuthorizationEsiaFragmentArgs by navArgs()

    private val viewModel: AuthorizationEsiaViewModel by viewModel()

    private lateinit var binding: FragmentAuthorizationEsiaBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAuthorizationEsiaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        handleView()
        observeViewModel()

        binding.webView.loadUrl(args.gosUslugiLogin.url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun handleView() {
        with(binding.webView) {
            // The Gosuslugi login pages need JavaScript and DOM storage.
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true

            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    // The redirect back to the server is handled by the app instead of the page.
                    if (isAuthorizationRedirect(request.url)) {
                        binding.progress.progress.visible()
                        viewModel.login(request.url.toString())
                        return true
                    }
                    return false
                }

                override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                    binding.progress.progress.visible()
                }

                override fun onPageFinished(view: WebView, url: String?) {
                    binding.progress.progress.gone()
                }
            }
        }

        // Back goes through the pages of the login first, then leaves the screen.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                findNavController().navigateUp()
            }
        }
    }

    /**
     * An address of the app's server that carries both code and state.
     */
    private fun isAuthorizationRedirect(uri: Uri): Boolean {
        return uri.toString().startsWith(viewModel.getBaseUrl()) &&
                uri.getQueryParameter("code") != null &&
                uri.getQueryParameter("state") != null
    }

    override fun observeViewModel() {
        // Collection stops with the view, so a recreated view does not get a second collector.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.esiaAuthorization.collectLatest { result ->
                when (result) {
                    is ResultWrapper.Loading -> {
                        binding.progress.progress.visible()
                    }
                    is ResultWrapper.Error -> {
                        binding.progress.progress.gone()
                        Toast.showToast(this@AuthorizationEsiaFragment, result.message.toString())
                    }
                    is ResultWrapper.Success -> {
                        // The user is marked as logged in before MainActivity starts and the login
                        // activity finishes, as after the e-mail login.
                        viewModel.setUserLoggedIn(result.data)
                        startActivity(Intent(requireActivity(), MainActivity::class.java))
                        requireActivity().finish()
                    }
                    // No sign-in attempt yet
                    null -> Unit
                }
            }
        }
    }
}
