@file:Suppress("DEPRECATION")

package com.daldavo.core.permissions

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment

/**
 * Asks for one permission; the answer arrives in the fragment's onRequestPermissionsResult with
 * the permission's own request code.
 */
fun requestPermission(fragment: Fragment, permission: AppPermission) {
    fragment.requestPermissions(arrayOf(permission.permissionName), permission.requestCode)
}

/**
 * Asks for several permissions in one system dialog; the answer arrives in the fragment's
 * onRequestPermissionsResult with requestCode. A permission listed twice is asked once.
 */
fun requestMultiplePermissions(fragment: Fragment, requestCode: Int, vararg permissions: AppPermission) {
    fragment.requestPermissions(
        permissions.map { it.permissionName }.distinct().toTypedArray(),
        requestCode
    )
}

/**
 * Sorts the answer to a permission request into one callback:
 * - onGranted when every permission was granted;
 * - onDenied when one was denied but may be asked for again, or the request was interrupted
 *   (empty results);
 * - onPermanentlyDenied when one was denied and the system will not ask again ("don't ask
 *   again"), so only the app settings can grant it.
 */
fun Fragment.handlePermissionsResult(
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray,
    onGranted: () -> Unit,
    onDenied: () -> Unit,
    onPermanentlyDenied: () -> Unit,
) = dispatchPermissionsResult(this, permissions, grantResults, onGranted, onDenied, null, onPermanentlyDenied)

/**
 * As the extension form, with one more case: onPartiallyGranted when some of the permissions were
 * granted and the others denied (e.g. approximate location granted, precise location denied).
 * requestCode is not checked; callbacks can compare it themselves.
 */
fun handlePermissionsResult(
    fragment: Fragment,
    requestCode: Int,
    permissions: Array<out String>,
    grantResults: IntArray,
    onGranted: () -> Unit,
    onDenied: () -> Unit,
    onPartiallyGranted: () -> Unit,
    onPermanentlyDenied: () -> Unit,
) = dispatchPermissionsResult(
    fragment, permissions, grantResults, onGranted, onDenied, onPartiallyGranted, onPermanentlyDenied
)

/**
 * Without onPartiallyGranted a partial answer is sorted by its denied permissions like a full
 * denial.
 */
private fun dispatchPermissionsResult(
    fragment: Fragment,
    permissions: Array<out String>,
    grantResults: IntArray,
    onGranted: () -> Unit,
    onDenied: () -> Unit,
    onPartiallyGranted: (() -> Unit)?,
    onPermanentlyDenied: () -> Unit,
) {
    if (grantResults.isEmpty()) {
        onDenied()
        return
    }
    val denied = permissions.filterIndexed { index, _ ->
        grantResults.getOrNull(index) != PackageManager.PERMISSION_GRANTED
    }
    when {
        denied.isEmpty() -> onGranted()
        onPartiallyGranted != null && denied.size < permissions.size -> onPartiallyGranted()
        denied.any { fragment.shouldShowRequestPermissionRationale(it) } -> onDenied()
        else -> onPermanentlyDenied()
    }
}

/**
 * Opens this app's page in the system settings, where the user can grant permissions by hand.
 */
fun Fragment.goToAppSettings() {
    startActivity(
        Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", requireContext().packageName, null)
        )
    )
}

@JvmName("goToAppSettingsOf")
fun goToAppSettings(fragment: Fragment) = fragment.goToAppSettings()
