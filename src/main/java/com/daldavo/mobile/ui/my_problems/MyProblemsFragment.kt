/*
 * Builds a problems feed screen whose options menu has a filters item, which shows a toast, and a
 * save item, which starts a file download. The save path shows an indefinite snackbar, updates it
 * from the downloader's progress callback, shows toasts for errors and the final result, and
 * dismisses the snackbar when a file comes back. The binding is created in onCreateView and is
 * later read from the download coroutine, so saving relies on the view having been inflated first.
 */
package com.daldavo.mobile.ui.my_problems

import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.daldavo.core.downloader.FileDownloader
import com.daldavo.core.ui.Snackbar
import com.daldavo.core.ui.Toast
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentMyProblemsFeedBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyProblemsFragment : Fragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentMyProblemsFeedBinding

    /**
     * Resolved lazily through Koin on first access and scoped to this fragment.
     */
    private val viewModel: MyProblemsViewModel by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMyProblemsFeedBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_my_problems_feed, menu)
    }

    /**
     * Returning true marks the item as handled; unknown ids fall through to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        when (item.itemId) {
            R.id.action_filters -> {
                with(Toast) { showToast("Фильтры") }
                true
            }
            R.id.action_save -> {
                onActionSave()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }

    private fun onActionSave(){
        // Captured and changed by the progress callback so that repeated identical progress values
        // do not redraw the snackbar.
        var previousValue = 0f
        // Shown before the coroutine starts so feedback appears right away, even if the download
        // is not yet running.
        Snackbar.showSnackbarWithoutRecreation(binding.root, "Загрузка файла...", Snackbar.SnackbarLength.Indefinite)
        // Runs in the activity's lifecycle scope, so execution is suspended whenever the activity
        // drops below STARTED.
        requireActivity().lifecycleScope.launchWhenStarted {
            val file = with(FileDownloader) {
                requireContext().downloadFilePublicIfNotExists(
                    "https://sabnzbd.org/tests/internetspeed/50MB.bin",
                    requireContext(),
                    true,
                    savingDirectory = Environment.DIRECTORY_DOWNLOADS,
                    requestHeaders = mapOf("apiVersion" to "2")
                ){ progressResult ->
                    when(progressResult){
                        is ResultWrapper.Success -> {
                        }
                        is ResultWrapper.Error -> {
                            // Launched as a child of the enclosing coroutine so that the toast is
                            // shown outside the callback body.
                            launch {
                                with(Toast) { showToastSafe(progressResult.message.toString()) }
                            }
                        }
                        is ResultWrapper.Loading -> {
                            // Only refresh the snackbar when the progress value actually changed
                            if(previousValue != progressResult.progress){
                                // A null progress is stored as 0f; a value of 42.7 is stored as is
                                // and displayed as 42% because toInt truncates.
                                previousValue = progressResult.progress ?: 0f
                                // The snackbar update is posted on the main dispatcher, since it
                                // touches views.
                                launch(Dispatchers.Main) {
                                    Snackbar.showSnackbarWithoutRecreation(
                                        binding.root,
                                        "Загрузка файла: ${progressResult.progress?.toInt()}%",
                                        Snackbar.SnackbarLength.Indefinite
                                    )
                                }
                            }
                        }
                    }
                }
            }
            // The snackbar is dismissed only when a file is returned; on null it stays on screen.
            file?.let {
                Snackbar.dismissSnackbar()
            }
            with(Toast) { showToast(file.toString()) }
        }
    }
}
