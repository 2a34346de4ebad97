/*
 * Contract for handing a map selection, keyed by UUID, back to a listener.
 */
package com.daldavo.mobile.ui.report_problem.angry_form.step.map

import java.util.UUID

interface AngryFormMapDialogDelegate {

    fun onMapPointSelected(selection: Map<UUID, String>)
}
