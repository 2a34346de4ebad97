/*
 * Receives the tapped attachment, or null when that attachment has no path.
 */
package com.daldavo.mobile.ui.problem.tabs.timeline

import com.daldavo.domain.models.file.Attachment

interface AttachmentsAdapterDelegate {
    fun onFileClicked(attachment: Attachment?)
}
