/*
 * Receives an option picked in the select dialog, together with its field's id.
 */
package com.daldavo.mobile.ui.report_problem.angry_form.step.select

import java.util.UUID

interface AngryFormSelectDialogFragmentDelegate {

    fun onOptionSelected(value: String, label: String, selectFieldId: UUID)
}
