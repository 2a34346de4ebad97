/*
 * Lets the timeline list's host open a clicked attachment file.
 */
package com.daldavo.mobile.ui.problem.tabs.timeline

import com.daldavo.domain.models.file.Attachment

interface ProcessAdapterDelegate {
    fun openFile(attachment: Attachment?)
}
