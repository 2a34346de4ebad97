/*
 * Receives the adapter position of the image row the user tapped.
 */
package com.daldavo.mobile.ui.problem.tabs.description

interface DescriptionImagesDelegate {
    fun onImageClicked(selectedImagePosition: Int)
}
