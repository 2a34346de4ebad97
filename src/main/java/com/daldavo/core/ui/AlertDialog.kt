/*
 * Shows AppCompat alert and confirmation dialogs from a Context, Fragment or Activity. The general
 * dialog keeps one instance in a shared field: each call dismisses the earlier dialog, then
 * creates, records and shows the new one. A dismiss listener and a lifecycle observer clear the
 * field again. Every showAlertDialog and showAlertDialogSafe form ends in the Context extension,
 * and the suspend forms switch to the main dispatcher first. The confirmation dialogs are built
 * separately and never touch the shared field, so they don't replace one another.
 */
package com.daldavo.core.ui

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.text.SpannableStringBuilder
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * A single object, so there is one shared dialog field for the whole process, across all
 * activities and fragments.
 */
object AlertDialog {
    // The dialog currently shown; dismissed before a new one is shown
    private var alertDialog: androidx.appcompat.app.AlertDialog? = null

    /**
     * Every showAlertDialog and showAlertDialogSafe form ends here. Call it on the main thread,
     * since it creates, dismisses and shows dialogs directly.
     */
    fun Context.showAlertDialog(
        title: String? = null,
        message: String? = null,
        positiveButtonText: String? = null,
        positiveButton: DialogInterface.OnClickListener? = null,
        negativeButtonText: String? = null,
        negativeButton: DialogInterface.OnClickListener? = null,
        neutralButtonText: String? = null,
        neutralButton: DialogInterface.OnClickListener? = null,
        onDismiss: DialogInterface.OnDismissListener? = null,
    ) {
        // Closing the earlier dialog runs its own dismiss listener, which also calls the onDismiss
        // passed with that earlier call.
        alertDialog?.dismiss()
        val dialog = androidx.appcompat.app.AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(positiveButtonText, positiveButton)
            .setNegativeButton(negativeButtonText, negativeButton)
            .setNeutralButton(neutralButtonText, neutralButton)
            .create()
        // Only a Context that is a LifecycleOwner, such as an AppCompat activity, gets a destroy
        // observer. For any other Context, lifecycle is null and both observer calls are skipped.
        val lifecycle = (this as? LifecycleOwner)?.lifecycle
        // On destroy the field is cleared, so the object stops holding a dialog whose context is
        // gone. The identity check leaves a newer dialog in place.
        val observer = LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && alertDialog === dialog) alertDialog = null
        }
        dialog.setOnDismissListener { dialogInterface ->
            if (alertDialog === dialogInterface) alertDialog = null
            // Removing the observer here keeps the lifecycle from holding this dialog's listener
            // after the dialog is closed.
            lifecycle?.removeObserver(observer)
            onDismiss?.onDismiss(dialogInterface)
        }
        // The dialog is recorded before the observer is added and before it is shown, so the
        // destroy observer and the dismiss listener both see it as the current dialog.
        alertDialog = dialog
        lifecycle?.addObserver(observer)
        alertDialog?.show()
    }

    /**
     * Plain form of the extension above, for calls such as AlertDialog.showAlertDialog(context,
     * …).
     */
    @JvmName("showAlertDialogIn")
    fun showAlertDialog(
        context: Context,
        title: String? = null,
        message: String? = null,
        positiveButtonText: String? = null,
        positiveButton: DialogInterface.OnClickListener? = null,
        negativeButtonText: String? = null,
        negativeButton: DialogInterface.OnClickListener? = null,
        neutralButtonText: String? = null,
        neutralButton: DialogInterface.OnClickListener? = null,
        onDismiss: DialogInterface.OnDismissListener? = null,
    ) = context.showAlertDialog(
        title,
        message,
        positiveButtonText,
        positiveButton,
        negativeButtonText,
        negativeButton,
        neutralButtonText,
        neutralButton,
        onDismiss,
    )

    /**
     * Switches to Dispatchers.Main first, so coroutines on other dispatchers can show the dialog.
     * It returns once the dialog is shown, not when it is closed.
     */
    suspend fun Context.showAlertDialogSafe(
        title: String? = null,
        message: String? = null,
        positiveButtonText: String? = null,
        positiveButton: DialogInterface.OnClickListener? = null,
        negativeButtonText: String? = null,
        negativeButton: DialogInterface.OnClickListener? = null,
        neutralButtonText: String? = null,
        neutralButton: DialogInterface.OnClickListener? = null,
        onDismiss: DialogInterface.OnDismissListener? = null,
    ) = withContext(Dispatchers.Main) {
        showAlertDialog(
            title,
            message,
            positiveButtonText,
            positiveButton,
            negativeButtonText,
            negativeButton,
            neutralButtonText,
            neutralButton,
            onDismiss,
        )
    }

    /**
     * requireContext() throws IllegalStateException if the fragment isn't attached, so call this
     * only while it is attached.
     */
    fun Fragment.showAlertDialog(
        title: String? = null,
        message: String? = null,
        positiveButtonText: String? = null,
        positiveButton: DialogInterface.OnClickListener? = null,
        negativeButtonText: String? = null,
        negativeButton: DialogInterface.OnClickListener? = null,
        neutralButtonText: String? = null,
        neutralButton: DialogInterface.OnClickListener? = null,
        onDismiss: DialogInterface.OnDismissListener? = null,
    ) {
        requireContext().showAlertDialog(
            title,
            message,
            positiveButtonText,
            positiveButton,
            negativeButtonText,
            negativeButton,
            neutralButtonText,
            neutralButton,
            onDismiss,
        )
    }

    suspend fun Fragment.showAlertDialogSafe(
        title: String? = null,
        message: String? = null,
        positiveButtonText: String? = null,
        positiveButton: DialogInterface.OnClickListener? = null,
        negativeButtonText: String? = null,
        negativeButton: DialogInterface.OnClickListener? = null,
        neutralButtonText: String? = null,
        neutralButton: DialogInterface.OnClickListener? = null,
        onDismiss: DialogInterface.OnDismissListener? = null,
    ) = withContext(Dispatchers.Main) {
        requireContext().showAlertDialog(
            title,
            message,
            positiveButtonText,
            positiveButton,
            negativeButtonText,
            negativeButton,
            neutralButtonText,
            neutralButton,
            onDismiss,
        )
    }

    /**
     * Builds the dialog on the fragment's activity, and requireActivity() requires the fragment to
     * be attached. The dialog is not stored in the shared field, so an earlier dialog stays open.
     * The message is a SpannableStringBuilder, so styled text keeps its spans.
     */
    fun Fragment.showConfirmationDialog(
        title: String? = null,
        message: SpannableStringBuilder? = null,
        positiveTitle: String = "Да",
        negativeTitle: String = "Отмена",
        onPositiveClicked: DialogInterface.OnClickListener,
        onNegativeClicked: DialogInterface.OnClickListener,
    ) {
        requireActivity().apply {
            val alertDialogBuilder = androidx.appcompat.app.AlertDialog.Builder(this)
            alertDialogBuilder.setTitle(title)
            alertDialogBuilder.setMessage(message)
            alertDialogBuilder.setPositiveButton(positiveTitle) { dialogInterface, i ->
                onPositiveClicked.onClick(dialogInterface, i)
            }
            alertDialogBuilder.setNegativeButton(negativeTitle) { dialogInterface, i ->
                onNegativeClicked.onClick(dialogInterface, i)
            }
            // This local name shadows the object's field, which stays unchanged.
            val alertDialog = alertDialogBuilder.create()
            if (!alertDialog.isShowing) {
                alertDialog.show()
            }
        }
    }

    /**
     * With cancelable false, back presses and outside taps don't close the dialog; only the
     * buttons do. A null click listener leaves a button that only closes the dialog.
     */
    fun Activity.showConfirmationDialog(
        title: String? = null,
        message: String? = null,
        positiveTitle: String = "Да",
        negativeTitle: String = "Отмена",
        cancelable: Boolean = true,
        onPositiveClicked: DialogInterface.OnClickListener?,
        onNegativeClicked: DialogInterface.OnClickListener?,
        onDismissClicked: DialogInterface.OnDismissListener? = null,
    ) {
        val alertDialogBuilder =
            androidx.appcompat.app.AlertDialog.Builder(this)
        alertDialogBuilder.setCancelable(cancelable)
        alertDialogBuilder.setTitle(title)
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setPositiveButton(positiveTitle) { dialogInterface, i ->
            onPositiveClicked?.onClick(dialogInterface, i)
        }
        alertDialogBuilder.setNegativeButton(negativeTitle) { dialogInterface, i ->
            onNegativeClicked?.onClick(dialogInterface, i)
        }
        // The dismiss listener runs however the dialog closes, including after either button, so
        // it also follows onPositiveClicked or onNegativeClicked.
        alertDialogBuilder.setOnDismissListener { dialogInterface ->
            onDismissClicked?.onDismiss(dialogInterface)
        }
        val alertDialog = alertDialogBuilder.create()
        if (!alertDialog.isShowing) {
            alertDialog.show()
        }
    }

    /**
     * Plain form of Activity.showConfirmationDialog, for calls such as
     * AlertDialog.showConfirmationDialog(context = activity, …).
     */
    @JvmName("showConfirmationDialogIn")
    fun showConfirmationDialog(
        context: Activity,
        title: String? = null,
        message: String? = null,
        positiveTitle: String = "Да",
        negativeTitle: String = "Отмена",
        cancelable: Boolean = true,
        onPositiveClicked: DialogInterface.OnClickListener?,
        onNegativeClicked: DialogInterface.OnClickListener?,
        onDismissClicked: DialogInterface.OnDismissListener? = null,
    ) = context.showConfirmationDialog(
        title,
        message,
        positiveTitle,
        negativeTitle,
        cancelable,
        onPositiveClicked,
        onNegativeClicked,
        onDismissClicked,
    )
}
