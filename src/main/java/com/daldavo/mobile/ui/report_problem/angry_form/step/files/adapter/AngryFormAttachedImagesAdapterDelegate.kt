/*
 * Receives close taps on an image thumbnail by adapter position.
 */
package com.daldavo.mobile.ui.report_problem.angry_form.step.files.adapter

interface AngryFormAttachedImagesAdapterDelegate {
    fun removeImageClicked(position: Int)
}
