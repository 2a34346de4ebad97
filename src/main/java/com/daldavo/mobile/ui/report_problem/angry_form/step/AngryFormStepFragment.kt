/*
 * Renders one step of a multi-step problem report form as a list of field items, and sends every
 * user edit to a view model that other fragments can share. onViewCreated checks the constructor
 * arguments and builds the adapter. setupView then fills the header, the fields and the send or
 * proceed controls, handleView wires the clicks, and observeViewModel starts two collectors.
 * Callbacks from the adapter and from the select, files and map dialogs rebuild the adapter's
 * current list with a changed copy of one item, submit it, and register the new value by field
 * UUID. The currentData collector re-syncs items and marks empty required fields, and the isValid
 * collector gates the send button together with the two checkboxes.
 */
package com.daldavo.mobile.ui.report_problem.angry_form.step

import android.app.DownloadManager
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.daldavo.core.extensions.disable
import com.daldavo.core.extensions.enable
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.setStatesColor
import com.daldavo.core.ui.AlertDialog
import com.daldavo.core.ui.Toast
import com.daldavo.core.ui.highlight
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.file.DomainFile
import com.daldavo.domain.models.problem.Category
import com.daldavo.domain.models.problem.Subcategory
import com.daldavo.domain.models.problem.form.Options
import com.daldavo.domain.models.problem.form.output.OutputField
import com.daldavo.mobile.GlideExtended
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.FragmentAngryFormStepBinding
import com.daldavo.mobile.ui.report_problem.angry_form.ReportProblemAngryFormFragmentDirections
import com.daldavo.mobile.ui.report_problem.angry_form.ReportProblemAngryFormViewModel
import com.daldavo.mobile.ui.report_problem.angry_form.step.adapter.AngryFormAdapter
import com.daldavo.mobile.ui.report_problem.angry_form.step.adapter.AngryFormAdapter.AngryFormItem
import com.daldavo.mobile.ui.report_problem.angry_form.step.adapter.AngryFormAdapterDelegate
import com.daldavo.mobile.ui.report_problem.angry_form.step.files.AngryFormFilesDialogFragment
import com.daldavo.mobile.ui.report_problem.angry_form.step.files.AngryFormFilesDialogFragmentDelegate
import com.daldavo.mobile.ui.report_problem.angry_form.step.map.AngryFormMapDialogDelegate
import com.daldavo.mobile.ui.report_problem.angry_form.step.map.AngryFormMapDialogFragment
import com.daldavo.mobile.ui.report_problem.angry_form.step.select.AngryFormSelectDialogFragment
import com.daldavo.mobile.ui.report_problem.angry_form.step.select.AngryFormSelectDialogFragmentDelegate
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import java.util.UUID

/**
 * Every constructor argument is nullable with a default, so Kotlin also generates the no-argument
 * constructor that the fragment framework uses on recreation; in that case all four are null and
 * the step closes itself in onViewCreated.
 */
class AngryFormStepFragment(
    private val stepName: String? = null,
    private val category: Category? = null,
    private val subcategory: Subcategory? = null,
    private val shouldShowSend: Boolean? = null,
) : Fragment(),
    BaseFragment,
    AngryFormAdapterDelegate,
    AngryFormSelectDialogFragmentDelegate,
    AngryFormFilesDialogFragmentDelegate,
    AngryFormMapDialogDelegate {
    /**
     * Assigned in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAngryFormStepBinding
    /**
     * Koin's sharedViewModel scopes the instance to the host activity, so every step fragment in
     * that activity reads and writes the same form state.
     */
    private val viewModel: ReportProblemAngryFormViewModel by sharedViewModel()
    /**
     * Stays null when the argument check fails, so every later adapter?. call becomes a no-op.
     */
    private var adapter: AngryFormAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentAngryFormStepBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any missing argument closes this step before the adapter or any listener exists.
        if (stepName == null || category == null || subcategory == null || shouldShowSend == null) {
            findNavController().navigateUp()
            return
        }
        // The delegate is attached before setupView submits the first list, so field callbacks
        // reach this fragment from the first bind.
        adapter = AngryFormAdapter()
        adapter?.attachAngryFormAdapterDelegate(this)
        setupView()
        handleView()
        observeViewModel()
    }

    override fun handleView() {
        binding.showMore.setOnClickListener {
            onShowMoreClicked(it)
        }
        binding.proceed.setOnClickListener {
            onProceedClicked()
        }
        binding.send.setOnClickListener {
            onSendClicked()
        }
        // Checkbox state is kept only in the view, so each toggle asks the view model to re-emit
        // isValid, and observeIsValid then re-reads both checkboxes.
        binding.accept.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.checkIsValid()
        }
        binding.consent.setOnCheckedChangeListener { buttonView, isChecked ->
            viewModel.checkIsValid()
        }
    }

    /**
     * Removes the line limit on the acceptance text and hides the button that was tapped, so the
     * text cannot be collapsed again.
     */
    private fun onShowMoreClicked(view: View) {
        clearAllFocus()
        binding.acceptContent.maxLines = Int.MAX_VALUE
        view.gone()
    }

    private fun onProceedClicked() {
        clearAllFocus()
        viewModel.nextStep()
    }

    private fun onSendClicked() {
        clearAllFocus()
        // Sends with the subcategory id; this button is only visible when shouldShowSend is true.
        subcategory?.let { viewModel.send(it.id) }
    }

    private fun setupView() {
        // stepName is known to be non-null here, so toString() yields the real name; an unknown
        // step name closes the step.
        val currentStep = viewModel.getStepByName(stepName.toString()) ?: run {
            findNavController().navigateUp()
            return
        }
        viewModel.registerStep(stepName.toString())
        // A blank description hides both the description and the step icon.
        if (currentStep.description.isNotBlank()) {
            binding.stepDescription.text = currentStep.description
            Glide
                .with(this)
                .load(viewModel.getStepIcon(stepName ?: ""))
                .into(binding.stepIcon)
        } else {
            binding.stepIcon.gone()
            binding.stepDescription.gone()
        }
        binding.fields.adapter = adapter
        val content = viewModel.parseContent(currentStep)
        // submitList returns Unit, so the fallback runs only when the adapter is null.
        adapter?.submitList(content) ?: run {
            findNavController().navigateUp()
            return
        }
        // Only the first step shows the category card and legend. For example, with stepNumber 2
        // and getStepsCount() 3, both are hidden and the header is formatted from 2 and 3.
        val stepNumber = viewModel.getStepNumber(stepName)
        if (stepNumber > 1) {
            binding.categoryCard.root.gone()
            binding.legendContainer.gone()
        }
        binding.stepNumber.text =
            getString(
                R.string.report_problem_step_num,
                stepNumber,
                viewModel.getStepsCount(),
            )
        category?.let {
            binding.categoryCard.expand.gone()
            binding.categoryCard.title.text = it.title
            binding.categoryCard.description.text = subcategory?.title
            GlideExtended
                .with(this)
                .load(it.androidIcon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(binding.categoryCard.icon)
        }
        // The final step shows acceptance, consent and send and hides proceed; the other steps
        // show proceed only.
        shouldShowSend?.let {
            binding.proceed.isVisible = !it
            binding.accept.isVisible = it
            binding.acceptContent.isVisible = it
            binding.consent.isVisible = it
            binding.consentContent.isVisible = it
            binding.showMore.isVisible = it
            binding.send.isVisible = it
        }
        binding.accept.setStatesColor(R.color.color_denim, R.color.color_alto_dark)
        // Each string resource is paired with a click listener, so highlight attaches a tap
        // handler to that text, and each handler opens the matching dialog.
        binding.acceptContent.highlight(
            arrayOf(
                getString(R.string.report_problem_accept_rules) to View.OnClickListener { onRulesClick() },
                getString(R.string.report_problem_accept_terms_of_use) to View.OnClickListener { onTermsOfUseClick() },
                getString(R.string.report_problem_accept_policy) to View.OnClickListener { onPolicyClick() },
            ),
        )
        binding.consent.setStatesColor(R.color.color_denim, R.color.color_alto_dark)
        binding.consentContent.highlight(
            arrayOf(
                getString(R.string.report_problem_consent_consent) to View.OnClickListener { onConsentClick() },
            ),
        )
    }

    private fun onRulesClick() {
        clearAllFocus()
        findNavController().navigate(
            ReportProblemAngryFormFragmentDirections.globalActionRulesDialog(),
        )
    }

    private fun onTermsOfUseClick() {
        clearAllFocus()
        findNavController().navigate(
            ReportProblemAngryFormFragmentDirections.globalActionTermsOfUseDialog(),
        )
    }

    private fun onPolicyClick() {
        clearAllFocus()
        findNavController().navigate(
            ReportProblemAngryFormFragmentDirections.globalActionPolicyDialog(),
        )
    }

    private fun onConsentClick() {
        clearAllFocus()
        findNavController().navigate(
            ReportProblemAngryFormFragmentDirections.globalActionConsentDialog(),
        )
    }

    /**
     * Rebuilds every item from the registered values. An item whose UUID has data that is
     * required, visible and has an empty value gets showError plus sync; other items with data get
     * sync then reset, and items without data only get reset. If sync returns null, the plain
     * reset item is used. With two empty required fields, both show errors, but only the first is
     * scrolled to. Nothing happens while the fragment is not visible.
     */
    private fun syncCurrentStep(currentData: Map<UUID, OutputField>) {
        clearAllFocus()
        if (!isVisible) return
        adapter?.currentList?.let { currentList ->
            var hasError = false
            adapter?.submitList(
                currentList.mapIndexed { index, field ->
                    currentData[field.uuid]?.let { registeredField ->
                        val newField =
                            if (registeredField.isRequired &&
                                registeredField.value == "" &&
                                registeredField.isVisible
                            ) {
                                // Scroll only to the first empty required field
                                if (!hasError) {
                                    binding.fields.scrollToPosition(index)
                                    // The scroll target is the list's top inside the scroll view
                                    // plus the top of the child at this index.
                                    binding.scrollView.smoothScrollTo(
                                        0,
                                        (
                                            binding.fields.y +
                                                binding.fields
                                                    .getChildAt(
                                                        index,
                                                    ).y
                                        ).toInt(),
                                    )
                                    hasError = true
                                }
                                field.showError().sync(registeredField.value)
                            } else {
                                field.sync(registeredField.value).reset()
                            }
                        newField ?: field.reset()
                    } ?: run { field.reset() }
                },
            )
        }
    }

    override fun observeViewModel() {
        // launchWhenStarted suspends both collectors while the view is below STARTED; the two
        // child launches let them collect at the same time.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            launch { observeCurrentStepData() }
            launch { observeIsValid() }
        }
    }

    private suspend fun observeCurrentStepData() {
        // collectLatest drops a pending value when a newer one arrives; syncCurrentStep does not
        // suspend, so each call runs to the end.
        viewModel.currentData.collectLatest {
            syncCurrentStep(it)
        }
    }

    private suspend fun observeIsValid() {
        viewModel.isValid.collectLatest {
            // all() is true for an empty map. For example, {a: true, b: false} keeps send disabled
            // even with both boxes checked.
            if (it.values.all { isValid -> isValid } && binding.accept.isChecked && binding.consent.isChecked) {
                binding.send.enable()
            } else {
                binding.send.disable()
            }
        }
    }

    /**
     * showHideContent recomputes which items follow from the root and toggle value, and the result
     * replaces the list before the value is registered.
     */
    override fun checkBoxChecked(
        id: UUID,
        root: String,
        toggleValue: String,
    ) {
        clearAllFocus()
        val currentStep = viewModel.getStepByName(stepName.toString())
        currentStep?.let {
            val result = viewModel.showHideContent(it, adapter?.currentList, root, toggleValue)
            adapter?.submitList(result)
        }
        viewModel.registerData(id, toggleValue)
    }

    override fun selectClicked(
        id: UUID,
        name: String,
        options: List<Options>,
        title: String,
        position: Int,
    ) {
        clearAllFocus()
        // The dialog receives this fragment as its delegate, and the chosen option comes back
        // through onOptionSelected.
        AngryFormSelectDialogFragment(options, title, id, this).show(
            childFragmentManager,
            "selectOptions",
        )
    }

    override fun simpleTextChanged(
        id: UUID,
        name: String,
        text: String,
    ) {
        // Only the view model is updated and focus is kept, so typing neither rebinds the list nor
        // takes focus from the field being edited. Surrounding spaces are trimmed before storing.
        viewModel.registerData(id, text.trim())
    }

    override fun radioSelected(id: UUID, name: String, description: String) {
        clearAllFocus()
        viewModel.registerData(id, description)
    }

    override fun addFileClicked(
        id: UUID,
        name: String,
        position: Int,
    ) {
        clearAllFocus()
        // The dialog reports progress and results back through this fragment's
        // AngryFormFilesDialogFragmentDelegate methods.
        AngryFormFilesDialogFragment(
            id,
            this,
        ).show(
            childFragmentManager,
            "filesDialog",
        )
    }

    /**
     * Compares the images the adapter shows with the images left in modifiedItem, and releases the
     * file id of each image that is gone. For example, if the adapter shows [u1, u2] and
     * modifiedItem has [u1], only u2's id is released. The item is then replaced and the remaining
     * ids are registered.
     */
    override fun attachedImageRemoved(
        id: UUID,
        name: String,
        modifiedItem: AngryFormItem,
    ) {
        clearAllFocus()
        val currentList = (adapter?.currentList ?: listOf()).toMutableList()
        // Position of the last item carrying this field UUID.
        val filesFieldIndex = currentList.indexOf(currentList.findLast { it.uuid == id })
        val filesFieldInAdapter = currentList[filesFieldIndex]
        val filesInAdapter = (filesFieldInAdapter as? AngryFormItem.Files)?.images ?: listOf()
        val removedFiles = (modifiedItem as? AngryFormItem.Files)?.images ?: listOf()
        // Release the ids of images that are no longer attached
        filesInAdapter.filter { !removedFiles.contains(it) }.forEach {
            viewModel.getFileIdByUri(it)?.let { fileId ->
                viewModel.removeFileId(id, fileId)
            }
        }
        currentList[filesFieldIndex] = modifiedItem
        adapter?.submitList(currentList)
        // The registered value is the list of ids of remaining documents plus ids resolved from
        // remaining image URIs. Duplicates are removed, and images without a known id are skipped.
        viewModel.registerData(
            id,
            (
                ((modifiedItem as? AngryFormItem.Files)?.files
                    ?: listOf<DomainFile>())
                    .map { file -> file.id } + ((modifiedItem as? AngryFormItem.Files)?.images
                    ?: listOf<Uri>())
                    .mapNotNull { viewModel.getFileIdByUri(it) }
            ).distinct(),
        )
    }

    /**
     * Same flow as image removal, but it compares DomainFile entries and releases their ids
     * directly, since documents carry their own id.
     */
    override fun attachedFileRemoved(
        id: UUID,
        name: String,
        modifiedItem: AngryFormItem,
    ) {
        clearAllFocus()
        val currentList = (adapter?.currentList ?: listOf()).toMutableList()
        val filesFieldIndex = currentList.indexOf(currentList.findLast { it.uuid == id })
        val filesFieldInAdapter = currentList[filesFieldIndex]
        val filesInAdapter = (filesFieldInAdapter as? AngryFormItem.Files)?.files ?: listOf()
        val removedFiles = (modifiedItem as? AngryFormItem.Files)?.files ?: listOf()
        // Release the ids of files that are no longer attached
        filesInAdapter.filter { !removedFiles.contains(it) }.forEach {
            viewModel.removeFileId(id, it.id)
        }
        currentList[filesFieldIndex] = modifiedItem
        adapter?.submitList(currentList)
        viewModel.registerData(
            id,
            (
                ((modifiedItem as? AngryFormItem.Files)?.files
                    ?: listOf<DomainFile>())
                    .map { file -> file.id } + ((modifiedItem as? AngryFormItem.Files)?.images
                    ?: listOf<Uri>())
                    .mapNotNull { viewModel.getFileIdByUri(it) }
            ).distinct(),
        )
    }

    override fun openAttachedFileClicked(file: Uri) {
        clearAllFocus()
        // Opens the attachment as a PDF with read permission granted and no history entry. If no
        // app handles it, the system downloads screen opens instead.
        lifecycleScope.launch {
            val intent = Intent(Intent.ACTION_VIEW, file)
            intent.setDataAndType(file, "application/pdf")
            intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_GRANT_READ_URI_PERMISSION
            try {
                startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS))
            }
        }
    }

    /**
     * The three UUIDs identify the district, city and address fields; the chosen point returns
     * through onMapPointSelected keyed by those UUIDs.
     */
    override fun mapPointerClicked(
        districtId: UUID,
        cityNameId: UUID,
        addressId: UUID,
        x: Double,
        y: Double,
        z: Float,
    ) {
        clearAllFocus()
        AngryFormMapDialogFragment(
            districtId,
            cityNameId,
            addressId,
            x,
            y,
            z,
            this,
        ).show(
            childFragmentManager,
            "mapDialog",
        )
    }

    /**
     * The new list comes from copyWithHiddenFieldsIfExists for the chosen value, and the select
     * item gets the label shown and its error cleared. Nothing is submitted or registered unless
     * the item at that position in the adapter list is a Select.
     */
    override fun onOptionSelected(value: String, label: String, selectFieldId: UUID) {
        clearAllFocus()
        val currentList =
            viewModel
                .copyWithHiddenFieldsIfExists(adapter?.currentList ?: mutableListOf(), value)
                .toMutableList()
        val selectFieldIndex =
            currentList.indexOf(
                currentList.findLast { it.uuid == selectFieldId },
            )
        (adapter?.currentList?.get(selectFieldIndex) as? AngryFormItem.Select)?.let {
            currentList[selectFieldIndex] = it.setSelectedValue(label).reset()
            adapter?.submitList(currentList)
            viewModel.registerData(selectFieldId, value)
        }
    }

    /**
     * Appends the uploaded file's URI to the images, ends loading, and stores the id together with
     * that URI, so attachedImageRemoved can later map the URI back to its id. A file without a URI
     * returns before the list is touched.
     */
    override fun onImageUploaded(file: DomainFile, filesFieldId: UUID) {
        if (file == null) return
        (adapter?.currentList ?: listOf()).run {
            val filesFieldIndex = indexOf(findLast { it.uuid == filesFieldId })
            val filesField = (get(filesFieldIndex) as? AngryFormItem.Files)
            val imageFile = file.file ?: return
            filesField?.copy(images = (filesField.images + imageFile) as MutableList<Uri>, isFileLoading = false)
        }?.let {
            val currentList = (adapter?.currentList ?: listOf()).toMutableList()
            val filesFieldIndex = currentList.indexOf(currentList.findLast { it.uuid == filesFieldId })
            currentList[filesFieldIndex] = it
            adapter?.submitList(currentList)
            viewModel.addFileId(filesFieldId, file.id, it.images.last())
        }
    }

    /**
     * Switches the files item into its loading state before the upload result arrives; the list is
     * typed nullable because copy on a non-Files item yields null.
     */
    override fun onFileReadyToUpload(filesFieldId: UUID) {
        val currentList: MutableList<AngryFormItem?> = (adapter?.currentList ?: listOf()).toMutableList()
        val filesFieldIndex = currentList.indexOf(currentList.findLast { it?.uuid == filesFieldId })
        val filesField = (currentList[filesFieldIndex] as? AngryFormItem.Files)
        currentList[filesFieldIndex] = filesField?.copy(isFileLoading = true)
        adapter?.submitList(currentList)
    }

    /**
     * indexOfLast with getOrNull makes a missing or non-Files item a no-op; otherwise only the
     * loading state is cleared.
     */
    override fun onUploadFailed(filesFieldId: UUID) {
        val currentList = (adapter?.currentList ?: listOf()).toMutableList()
        val filesFieldIndex = currentList.indexOfLast { it.uuid == filesFieldId }
        (currentList.getOrNull(filesFieldIndex) as? AngryFormItem.Files)?.let {
            currentList[filesFieldIndex] = it.copy(isFileLoading = false)
            adapter?.submitList(currentList)
        }
    }

    /**
     * Returns when no item has this UUID. Otherwise it appends the document, ends loading and
     * registers its id without a URI.
     */
    override fun onFileUploaded(file: DomainFile, filesFieldId: UUID) {
        if (file == null) return
        adapter?.currentList?.run {
            val filesFieldIndex = indexOf(findLast { it.uuid == filesFieldId })
            if (filesFieldIndex == -1) return@onFileUploaded
            val filesField = (get(filesFieldIndex) as? AngryFormItem.Files)
            filesField?.copy(files = (filesField.files + file) as MutableList<DomainFile>, isFileLoading = false)
        }?.let {
            val currentList = adapter?.currentList?.toMutableList() ?: mutableListOf()
            val filesFieldIndex = currentList.indexOf(currentList.findLast { it.uuid == filesFieldId })
            currentList[filesFieldIndex] = it
            adapter?.submitList(currentList)
            viewModel.addFileId(filesFieldId, file.id)
        }
    }

    /**
     * Each entry maps a field UUID to its text. Every entry is synced, reset and registered, and
     * the list is submitted once after all entries. An empty selection only shows a toast.
     */
    override fun onMapPointSelected(selection: Map<UUID, String>) {
        if (selection.isNotEmpty()) {
            val currentList: MutableList<AngryFormItem?> = (adapter?.currentList ?: listOf()).toMutableList()
            selection.forEach {
                val fieldIndex = currentList.indexOf(currentList.findLast { field -> field?.uuid == it.key })
                currentList[fieldIndex] = currentList[fieldIndex]?.sync(it.value)?.reset()
                viewModel.registerData(it.key, it.value)
            }
            adapter?.submitList(currentList)
        } else {
            Toast.showToast(this, "Не удалось выбрать точку на карте")
        }
    }

    /**
     * The message is formatted from the maximum count and the types joined by ", "; for example,
     * ["pdf", "jpg"] gives "pdf, jpg". Its single button dismisses the dialog.
     */
    override fun onFileInfoClicked(max: Int?, types: List<String>) {
        clearAllFocus()
        AlertDialog.showAlertDialog(
            requireContext(),
            null,
            getString(
                R.string.report_problem_files,
                max,
                types.joinToString(", "),
            ),
            null,
            null,
            getString(R.string.application_close),
            { dialogInterface, _ ->
                dialogInterface?.dismiss()
            },
            null,
            null,
            null,
        )
    }

    /**
     * Moves focus to the container, so a field being edited loses focus before the list is rebuilt
     * or a dialog opens.
     */
    private fun clearAllFocus() {
        binding.focusableContainer.requestFocusFromTouch()
    }
}
