/*
 * Shows a non-cancellable dialog for picking the app environment, turning file logging on or off,
 * and opening or sharing log files. onCreateView inflates the binding. onViewCreated fills the
 * adapter with the current environment, every Environment constant and the stored logging flag,
 * then calls handleView to attach the listeners. A tap on an environment comes back through
 * environmentClicked, which stores the choice in MainRepository and kills the process. Log folders
 * and files are handed to other apps as FileProvider addresses whose authority is the package name
 * plus ".provider".
 */
package com.daldavo.mobile.ui.environment_switcher

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import androidx.fragment.app.DialogFragment
import com.daldavo.core.ui.AlertDialog
import com.daldavo.core.ui.Toast
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.environment.Environment
import com.daldavo.domain.environment.logging.LoggingStrategy
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.DialogEnvironmentSwitcherBinding
import com.daldavo.mobile.ui.environment_switcher.adapter.EnvironmentAdapter
import com.daldavo.mobile.ui.environment_switcher.adapter.EnvironmentAdapterDelegate
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EnvironmentSwitcherDialogFragment(private val mainRepository: MainRepository) : DialogFragment(), BaseFragment, EnvironmentAdapterDelegate {

    /**
     * Assigned in onCreateView; onViewCreated and handleView read it, so they must not run before
     * the view is created.
     */
    private lateinit var binding: DialogEnvironmentSwitcherBinding

    private var environmentAdapter: EnvironmentAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = DialogEnvironmentSwitcherBinding.inflate(layoutInflater)
        // Back presses and outside taps do not close the dialog, so the cancel button or an
        // environment tap must close it.
        dialog?.setCancelable(false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        environmentAdapter = EnvironmentAdapter()
        // Registering this fragment as the delegate is what routes list taps to
        // environmentClicked.
        environmentAdapter?.attachDelegate(this)
        environmentAdapter?.setCurrentEnvironment(mainRepository.getEnvironment())
        binding.environments.adapter = environmentAdapter
        // The checkbox is set here, before handleView attaches its listener, so restoring the
        // stored value does not call onLogInFileChecked or open its restart prompt.
        when (mainRepository.getLogging()) {
            LoggingStrategy.ShouldLog -> binding.logInFile.isChecked = true
            else -> binding.logInFile.isChecked = false
        }
        // The list holds every Environment constant in declaration order.
        environmentAdapter?.submitList(Environment.values().toList())
        handleView()
    }

    override fun environmentClicked(environment: Environment) {
        // The environment is saved and the process killed on a background coroutine, so the dialog
        // can dismiss at once. The next launch starts with the stored environment; the toast gets
        // 1000 ms before the kill. The toast uses the context taken now: once dismissed, the
        // fragment has none.
        val context = requireContext()
        CoroutineScope(Dispatchers.IO).launch {
            mainRepository.setEnvironment(environment)
            Toast.showToastSafe(context, "Переключено на ${environment.title}")
            delay(1000)
            // Restart the app so the new environment takes effect
            Process.killProcess(Process.myPid())
        }
        this.dismiss()
    }

    override fun observeViewModel() {}

    override fun handleView() {
        binding.logInFile.setOnCheckedChangeListener { _, isChecked ->
            onLogInFileChecked(isChecked)
        }
        binding.openLogFolder.setOnClickListener {
            openLogFolder()
        }
        binding.sharePenultimateFile.setOnClickListener {
            sharePenultimateFile()
        }
        binding.shareLastFile.setOnClickListener {
            shareLastFile()
        }
        binding.shareAllFiles.setOnClickListener {
            shareAllFiles()
        }
        // These labels are fixed text, not read from the build.
        binding.buildName.text = "v.1.0.14/release"
        binding.buildVersion.text = "18"
        binding.cancel.setOnClickListener {
            dialog?.dismiss()
        }
    }

    /**
     * The new logging value is stored at once. The prompt only decides when the process is killed:
     * "later" closes the prompt and keeps the saved value.
     */
    private fun onLogInFileChecked(isChecked: Boolean) {
        if (isChecked) {
            mainRepository.setLogging(true)
        } else {
            mainRepository.setLogging(false)
        }
        AlertDialog.showAlertDialog(
            context = requireContext(),
            title = null,
            message = "Чтобы изменения вступили в силу необходимо перезапустить приложение",
            positiveButtonText = "Перезапустить сейчас", positiveButton = { _, _ ->
                Process.killProcess(Process.myPid())
            },
            negativeButtonText = "Перезапустить позже", negativeButton = { dialog, _ ->
                dialog.dismiss()
            }, neutralButtonText = null, neutralButton = null
        )
    }

    private fun openLogFolder() {
        // This is the app-specific Documents directory on external storage. It comes back null
        // when that storage is unavailable.
        val externalFilesDir: File? = requireContext().getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS)
        // setType after setData would drop the folder, and a file:// address may not leave the app,
        // so the folder goes as a FileProvider address with read permission.
        val folder = FileProvider.getUriForFile(requireContext(),
            requireContext().applicationContext.packageName + ".provider", externalFilesDir!!)
        // The data and type are set in one call, because a separate setType call would clear the
        // folder address set before it.
        val intent = Intent(Intent.ACTION_VIEW).setDataAndType(folder, "*/*")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            startActivityForResult(intent, 7)
        } catch (e: ActivityNotFoundException) {
            Toast.showToast(requireContext(), "Нет приложения для открытия папки")
        }
    }

    private fun sharePenultimateFile() {
        val externalFilesDir: File? = requireContext().getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS)

        // The log folder is Documents/<app name without spaces>/<log folder name>. For example,
        // "My App" gives "MyApp". listFiles() returns null if the folder is missing, and nothing
        // is shared then, nor for an empty folder. The files are ordered oldest first.
        val allLogs = File(externalFilesDir, getString(R.string.app_name).replace(" ", "") + File.separator + getString(R.string.log_folder_name)).listFiles()
            ?.sortedBy { it.lastModified() }
        if (!allLogs.isNullOrEmpty()) {
            // With files a, b and c sorted oldest first, index size-2 picks b. With one file, the
            // only file is picked.
            val penultimate = if (allLogs.size > 1) allLogs.get(allLogs.size - 2) else allLogs.get(allLogs.size - 1)

            val uri = if (penultimate != null) FileProvider.getUriForFile(requireContext(),
                requireContext().applicationContext.packageName + ".provider", penultimate) else null
            val share = Intent(Intent.ACTION_SEND)
            share.type = "text/*"
            share.putExtra(Intent.EXTRA_STREAM, uri)
            startActivity(share)
        }
    }

    private fun shareLastFile() {
        val externalFilesDir: File? = requireContext().getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS)
        val allLogs = File(externalFilesDir, getString(R.string.app_name).replace(" ", "") + File.separator + getString(R.string.log_folder_name)).listFiles()
        // A null or empty listing gives a null stream, but the share intent is still sent.
        val penultimate = allLogs?.maxByOrNull { it.lastModified() }

        val uri = if (penultimate != null) FileProvider.getUriForFile(requireContext(),
            requireContext().applicationContext.packageName + ".provider", penultimate) else null
        val share = Intent(Intent.ACTION_SEND)
        share.type = "text/*"
        share.putExtra(Intent.EXTRA_STREAM, uri)
        startActivity(share)
    }


    /**
     * Unlike the single-file shares, the files are not sorted and keep the order listFiles
     * returns. A null listing leaves the URI list empty, and the intent is still sent with no
     * streams.
     */
    private fun shareAllFiles() {
        val externalFilesDir = requireContext().getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS)
        val allLogs = File(externalFilesDir, getString(R.string.app_name).replace(" ", "") + File.separator + getString(R.string.log_folder_name)).listFiles()
        val allLogsUri = arrayListOf<Uri>()
        allLogs?.forEach {
            allLogsUri.add(FileProvider.getUriForFile(requireContext(),
                requireContext().applicationContext.packageName + ".provider", it))
        }

        val share = Intent(Intent.ACTION_SEND_MULTIPLE)
        share.type = "text/*"
        share.putParcelableArrayListExtra(Intent.EXTRA_STREAM, allLogsUri)
        startActivity(share)
    }
}
