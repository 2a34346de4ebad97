/*
 * Dialog that lets the user attach one file to a form field from the gallery, the camera or the
 * document picker, uploads it and reports the outcome to a delegate. Each picker result is copied
 * into a temp file in the cache directory and passed to AngryFormFilesViewModel.upload. The
 * fragment then collects the view model's uploadPhoto flow. On success it sends PDFs to
 * onFileUploaded and everything else to onImageUploaded, then closes itself. Below API 33 the
 * camera and document buttons first request permissions, and their pickers are launched from
 * onRequestPermissionsResult.
 */
package com.daldavo.mobile.ui.report_problem.angry_form.step.files

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.files.canBeOpened
import com.daldavo.core.files.getFilename
import com.daldavo.core.images.getBitmapUri
import com.daldavo.core.permissions.AppPermission
import com.daldavo.core.permissions.goToAppSettings
import com.daldavo.core.permissions.handlePermissionsResult
import com.daldavo.core.permissions.requestMultiplePermissions
import com.daldavo.core.permissions.requestPermission
import com.daldavo.core.ui.AlertDialog
import com.daldavo.core.ui.Toast
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.mobile.databinding.DialogAngryFormFilesBinding
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * These cap the name and extension taken from a picked file before they become the temp file's
 * prefix and suffix. createTempFile also adds its own random digits, so long original names are
 * cut to keep the final name bounded.
 */
private const val MAX_TEMP_FILE_PREFIX_LENGTH: Int = 180
private const val MAX_TEMP_FILE_SUFFIX_LENGTH: Int = 30

/**
 * Both arguments default to null because the system recreates a fragment through the no-argument
 * constructor; onViewCreated closes the dialog when either one is missing.
 */
class AngryFormFilesDialogFragment(
    private val filesFieldId: UUID? = null,
    private val angryFormFilesDialogFragmentDelegate: AngryFormFilesDialogFragmentDelegate? = null
) : DialogFragment(), BaseFragment {
    private val viewModel: AngryFormFilesViewModel by viewModel()

    private lateinit var binding: DialogAngryFormFilesBinding

    /**
     * The launchers are property initialisers because registerForActivityResult must be called
     * before the fragment is created. The photo picker returns null when the user backs out, and
     * then nothing happens.
     */
    private val galleryImageResult =  registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) {
            val filename = uri.getFilename(requireContext())
            // Worked example: "IMG_1.jpeg" gives name "IMG_1" and extension "jpeg". A filename
            // with no dot gives the whole name for both, so "scan" yields the suffix ".scan".
            val name = filename.substringBeforeLast('.').take(MAX_TEMP_FILE_PREFIX_LENGTH)
            val extension = filename.substringAfterLast('.').take(MAX_TEMP_FILE_SUFFIX_LENGTH)
            // createTempFile rejects prefixes shorter than three characters, so "ab.png" is saved
            // with prefix "file" and suffix ".png". An empty extension, as in "photo.", falls back
            // to ".tmp".
            val file = File.createTempFile(
                name.takeIf { it.length >= 3 } ?: "file", ".${extension.ifEmpty { "tmp" }}",
                requireContext().cacheDir
            )
            // The file is uploaded only when canBeOpened accepts it for this uri. Otherwise the
            // temp file is deleted and an unsupported-type toast is shown.
            if (file.canBeOpened(requireContext(), uri)) {
                viewModel.upload(file)
            } else {
                file.delete()
                with(Toast) { this@AngryFormFilesDialogFragment.showToast("Неподдерживаемый тип файла") }
            }
        }
    }
    /**
     * Results without RESULT_OK, such as a cancelled capture, are ignored. With no output location
     * given, the camera returns a thumbnail Bitmap in the "data" extra. getBitmapUri turns it into
     * a uri, and a null uri ends the handling with no message.
     */
    private val imageCaptureResult =  registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val bitmap = result.data?.extras?.get("data") as? Bitmap
            val uri = requireContext().getBitmapUri(bitmap)
            if (uri != null) {
                val filename = uri.getFilename(requireContext())
                val name = filename.substringBeforeLast('.').take(MAX_TEMP_FILE_PREFIX_LENGTH)
                val extension = filename.substringAfterLast('.').take(MAX_TEMP_FILE_SUFFIX_LENGTH)
                val file = File.createTempFile(
                    name.takeIf { it.length >= 3 } ?: "file", ".${extension.ifEmpty { "tmp" }}",
                    requireContext().cacheDir
                )
                if (file.canBeOpened(requireContext(), uri)) {
                    viewModel.upload(file)
                } else {
                    file.delete()
                    with(Toast) { this@AngryFormFilesDialogFragment.showToast("Неподдерживаемый тип файла") }
                }
            }
        }
    }
    /**
     * Unlike the gallery and camera paths, this one tells the delegate before uploading, and it
     * stores the picked uri in the view model.
     */
    private val documentCaptureResult =  registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val uri = result.data?.data
            if (uri != null) {
                val filename = uri.getFilename(requireContext())
                val name = filename.substringBeforeLast('.').take(MAX_TEMP_FILE_PREFIX_LENGTH)
                val extension = filename.substringAfterLast('.').take(MAX_TEMP_FILE_SUFFIX_LENGTH)
                // A yyyyMMdd_HHmmss timestamp, 15 characters plus the joining underscore, is added
                // to the prefix, so picking the same document twice still gives distinct, dated
                // temp names.
                val date = SimpleDateFormat("yyyyMMdd_HHmmss", Locale("ru")).format(Date().time)
                val file = File.createTempFile(
                    "${name.takeIf { it.length >= 3 } ?: "file"}_${date}",  ".${extension.ifEmpty { "tmp" }}",
                    requireContext().cacheDir
                )
                if (file.canBeOpened(requireContext(), uri)) {
                    this.filesFieldId?.let { angryFormFilesDialogFragmentDelegate?.onFileReadyToUpload(it) }
                    viewModel.upload(file)
                    // The Success branch reads this value when it copies the result. The gallery
                    // and camera paths never assign it.
                    viewModel.localUri = uri
                } else {
                    file.delete()
                    with(Toast) { this@AngryFormFilesDialogFragment.showToast("Неподдерживаемый тип файла") }
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogAngryFormFilesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A dialog without its field id or delegate has nowhere to report a result, so it is
        // closed.
        if (this.filesFieldId == null || this.angryFormFilesDialogFragmentDelegate == null) {
            dialog?.dismiss()
        }
        // Widens the dialog window to the full screen width and lets its height follow the
        // content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        handleView()
        observeViewModel()
    }

    override fun handleView() {
        with(binding) {
            cancel.setOnClickListener { onCancelClicked() }
            gallery.setOnClickListener { onGalleryClicked() }
            camera.setOnClickListener { onCameraClicked() }
            document.setOnClickListener { onDocumentClicked() }
        }
    }

    private fun onCancelClicked() {
        dialog?.dismiss()
    }

    private fun onGalleryClicked() {
        galleryImageResult.launch(
            PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
        )
    }

    /**
     * From API 33 the camera intent is launched directly. On older versions the camera and storage
     * permissions are requested first, and the intent is launched from onRequestPermissionsResult.
     */
    private fun onCameraClicked() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            imageCaptureResult.launch(intent)
        } else {
            requestMultiplePermissions(
                this, AppPermission.TAKE_IMAGE_CAPTURE.requestCode,
                AppPermission.TAKE_IMAGE_CAPTURE,
                AppPermission.WRITE_EXTERNAL_STORAGE
            )
        }
    }

    private fun onDocumentClicked() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
            intent.type = "*/*"
            val mimeTypes = arrayOf("image/jpeg", "image/png", "application/pdf")
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
            documentCaptureResult.launch(intent)
        } else {
            requestPermission(
                this,
                AppPermission.TAKE_DOCUMENT
            )
        }
    }

    override fun observeViewModel() {
        // uploadPhoto is a StateFlow, so a new collector receives its current value at once; the
        // initial null is ignored below.
        lifecycleScope.launchWhenStarted {
            viewModel.uploadPhoto.collectLatest { result ->
                when(result) {
                    is ResultWrapper.Loading -> {
                        // While the upload runs, the progress view is shown and the dialog window
                        // is hidden rather than dismissed, so the fragment stays alive to receive
                        // the result.
                        binding.progress.progress.visible()
                        dialog?.hide()
                    }
                    is ResultWrapper.Error -> {
                        binding.progress.progress.gone()
                        with(Toast) { this@AngryFormFilesDialogFragment.showToast(result.message.toString()) }
                        // On error the message is shown as a toast, the delegate is notified for
                        // this field when an id exists, and the dialog closes.
                        filesFieldId?.let { angryFormFilesDialogFragmentDelegate?.onUploadFailed(it) }
                        dialog?.dismiss()
                    }
                    is ResultWrapper.Success -> {
                        binding.progress.progress.gone()
                        val updated = result.data.copy(localUri = viewModel.localUri)
                        updated.file
                        // Without a target field the dialog is left open
                        val uuid = filesFieldId ?: return@collectLatest
                        // Routing goes by MIME type alone. Only "application/pdf" counts as a
                        // file, so every other type, JPEG and PNG included, is reported as an
                        // image.
                        if (result.data.type == "application/pdf") {
                            angryFormFilesDialogFragmentDelegate?.onFileUploaded(updated, uuid)
                        } else {
                            angryFormFilesDialogFragmentDelegate?.onImageUploaded(updated, uuid)
                        }
                        dialog?.dismiss()
                    }
                    null -> Unit
                }
            }
        }
    }

    /**
     * Receives the answer to the permission requests made on older API levels. Of the three
     * callbacks passed to handlePermissionsResult, the first launches the picker whose request
     * code matches.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        handlePermissionsResult(requestCode, permissions, grantResults, {
            // Request codes other than the camera's and the document's pass through without
            // launching anything.
            if (requestCode == AppPermission.TAKE_IMAGE_CAPTURE.requestCode) {
                val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                imageCaptureResult.launch(intent)
            } else if (requestCode == AppPermission.TAKE_DOCUMENT.requestCode) {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                intent.type = "application/*"
                val mimeTypes = arrayOf("image/jpeg", "image/png", "application/pdf")
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
                documentCaptureResult.launch(intent)
            }
        }, {
            with(Toast) { this@AngryFormFilesDialogFragment.showToast("DEBUG:DENIED") }
        }, {
            // Every way of leaving the alert, the settings button included, also closes this
            // dialog.
            with(AlertDialog) {
                this@AngryFormFilesDialogFragment.showAlertDialog(
                    message = "Разрешите доступ к фото и файлам в настройках устройства.",
                    positiveButtonText = "Настройки",
                    positiveButton = DialogInterface.OnClickListener { _, _ -> this@AngryFormFilesDialogFragment.goToAppSettings() },
                    negativeButtonText = "Отмена",
                    negativeButton = DialogInterface.OnClickListener { _, _ -> this@AngryFormFilesDialogFragment.dialog?.dismiss() },
                    onDismiss = DialogInterface.OnDismissListener { this@AngryFormFilesDialogFragment.dialog?.dismiss() }
                )
            }
        })
    }
}
