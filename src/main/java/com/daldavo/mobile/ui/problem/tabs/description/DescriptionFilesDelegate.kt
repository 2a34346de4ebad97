/*
 * Receives the file the user single-tapped in the attached-file rows.
 */
package com.daldavo.mobile.ui.problem.tabs.description

import com.daldavo.domain.models.file.DomainFile

interface DescriptionFilesDelegate {
    fun onFileClicked(file: DomainFile)
}
