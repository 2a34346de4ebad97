/*
 * Tracks the most recently built Material snackbar in one shared field so later calls can dismiss,
 * replace or update it. showSnackbar dismisses the stored snackbar before building a new one; the
 * WithoutRecreation variants build one only when none is stored or the stored one is not shown,
 * and otherwise change its text, action and duration in place. The Safe variant does the same
 * after switching to the main dispatcher, so background coroutines can call it. Every new snackbar
 * is built in showSnackbarInner, which stores it before showing it.
 */
package com.daldavo.core.ui

import android.view.View

import com.daldavo.core.R

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Snackbar {
    /**
     * Holds the last snackbar built by showSnackbarInner; it is never reset to null after
     * dismissal, so the update paths check isShown rather than null alone.
     */
    private var snackbar: com.google.android.material.snackbar.Snackbar? = null

    enum class SnackbarLength(val length: Int) {
        Long(length = com.google.android.material.snackbar.Snackbar.LENGTH_LONG),
        Short(length = com.google.android.material.snackbar.Snackbar.LENGTH_SHORT),
        Indefinite(length = com.google.android.material.snackbar.Snackbar.LENGTH_INDEFINITE)
    }

    fun showSnackbar(view: View, text: String, length: SnackbarLength = SnackbarLength.Short, actionText: String? = null, onActionClicked: View.OnClickListener? = null) {
        // never show two at once, dismiss the current one first
        snackbar?.dismiss()

        showSnackbarInner(view, text, length, actionText, onActionClicked)
    }

    fun showSnackbarWithoutRecreation(view: View, text: String, length: SnackbarLength = SnackbarLength.Short, actionText: String? = null, onActionClicked: View.OnClickListener? = null) {
        if (snackbar == null || !snackbar!!.isShown) {
            showSnackbarInner(view, text, length, actionText, onActionClicked)
        } else {
            snackbar?.run {
                setText(text)
                setAction(actionText, onActionClicked)
                setDuration(length.length)
                // This listener goes on the snackbar's own view, not on the passed view.
                this.view.setOnDragListener { _, _ ->
                    snackbar?.dismiss()
                    // Returning true marks the drag event handled; the listener dismisses
                    // whichever snackbar is stored when the event arrives, not necessarily this
                    // one.
                    true
                }
            }
        }
    }
    suspend fun showSnackbarWithoutRecreationSafe(view: View, text: String, length: SnackbarLength = SnackbarLength.Short, actionText: String? = null, onActionClicked: View.OnClickListener? = null) {
        withContext(Dispatchers.Main) {
            if (snackbar == null || !snackbar!!.isShown) {
                showSnackbarInner(view, text, length, actionText, onActionClicked)
            } else {
                snackbar?.run {
                    setText(text)
                    setAction(actionText, onActionClicked)
                    setDuration(length.length)
                    this.view.setOnDragListener { _, _ ->
                        snackbar?.dismiss()
                        true
                    }
                }
            }
        }
    }

    fun dismissSnackbar() {
        snackbar?.dismiss()
    }

    private fun showSnackbarInner(view: View, text: String, length: SnackbarLength = SnackbarLength.Short, actionText: String? = null, onActionClicked: View.OnClickListener? = null) {
        // Both branches set the amber action color, but only the first attaches an action, so a
        // null actionText gives a snackbar with no action.
        snackbar = if (actionText != null) {
            com.google.android.material.snackbar.Snackbar.make(view, text, length.length)
                .setAction(actionText, onActionClicked)
                .setActionTextColor(view.context.resources.getColor(R.color.color_amber, null))
        } else {
            com.google.android.material.snackbar.Snackbar.make(view, text, length.length)
                .setActionTextColor(view.context.resources.getColor(R.color.color_amber, null))
        }
        snackbar?.view?.setOnDragListener { _, _ ->
            snackbar?.dismiss()
            true
        }
        snackbar?.show()
    }
}
