package com.daldavo.mobile.ui.report_problem.angry_form.step.files

import com.daldavo.domain.models.file.DomainFile
import java.util.UUID

/**
 * Each callback names the files field its upload belongs to.
 */
interface AngryFormFilesDialogFragmentDelegate {
    fun onImageUploaded(file: DomainFile, filesFieldId: UUID)
    fun onFileReadyToUpload(filesFieldId: UUID)
    fun onFileUploaded(file: DomainFile, filesFieldId: UUID)

    /** The upload failed: the field stops showing its upload in progress. */
    fun onUploadFailed(filesFieldId: UUID)
}
