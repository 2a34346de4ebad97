/*
 * Declares the callbacks through which a form list hands user input back. Each one carries the
 * UUID of the schema field it concerns, together with the new value, the option list, the location
 * or the file details, so the implementer can update that field's state.
 */
package com.daldavo.mobile.ui.report_problem.angry_form.step.adapter

import android.net.Uri
import com.daldavo.domain.models.problem.form.Options
import java.util.UUID

interface AngryFormAdapterDelegate {
    fun checkBoxChecked(id: UUID, name: String, fieldType: String)
    fun simpleTextChanged(pos: UUID, schemaName: String, text: String)
    fun selectClicked(
        schemaId: UUID, schemaName: String, option: List<Options>, item: String,
        groupBy: Int
    )

    fun radioSelected(schemaId: UUID, fieldType: String, selectedItem: String)

    /**
     * One call carries three field ids, for district, city and address, together with a single
     * coordinate and zoom level.
     */
    fun mapPointerClicked(
        districtGroupBySchemaId: UUID, cityGroupBySchemaId: UUID,
        addressBySchemaId: UUID, latitude: Double, longitude: Double, zoom: Float
    )

    fun addFileClicked(
        filesFieldId: UUID,
        fileType: String,
        maxFileSize: Int
    )

    fun attachedFileRemoved(
        fieldId: UUID,
        value: String,
        modifiedItem: AngryFormAdapter.AngryFormItem
    )

    fun attachedImageRemoved(
        fieldId: UUID,
        value: String,
        modifiedItem: AngryFormAdapter.AngryFormItem
    )

    fun openAttachedFileClicked(file: Uri)
    fun onFileInfoClicked(maxSize: Int?, possibleFileTypes: List<String>)
}
