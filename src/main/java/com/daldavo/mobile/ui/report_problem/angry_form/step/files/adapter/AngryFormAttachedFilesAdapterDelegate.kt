/*
 * Receives an attached file row's open taps by uri and its delete taps by position.
 */
package com.daldavo.mobile.ui.report_problem.angry_form.step.files.adapter

import android.net.Uri

interface AngryFormAttachedFilesAdapterDelegate {
    fun onFileClicked(localUri: Uri)
    fun removeFileClicked(position: Int)
}
