/*
 * Describes the runtime permissions as a closed set of singleton objects. Each one pairs an
 * Android manifest permission with a request code and string resources for the denied and
 * explanation messages. The companion's permissions list gathers all six objects in declaration
 * order. Because every request code differs, an object can be found by its requestCode.
 */
package com.daldavo.core.permissions

import android.Manifest
import androidx.annotation.StringRes
import com.daldavo.core.R

sealed class AppPermission(
    val permissionName: String,
    val requestCode: Int,
    @StringRes val deniedMessageId: Int,
    @StringRes val explanationMessageId: Int
) {

    object READ_EXTERNAL_STORAGE : AppPermission(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        12,
        R.string.permission_read_external_storage_denied,
        R.string.permission_read_external_storage_explanation
    )

    object WRITE_EXTERNAL_STORAGE : AppPermission(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        22,
        R.string.permission_write_external_storage_denied,
        R.string.permission_write_external_storage_explanation
    )

    /**
     * Uses the same permission and messages as READ_EXTERNAL_STORAGE. Only request code 32 sets it
     * apart.
     */
    object TAKE_IMAGE_CAPTURE : AppPermission(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        32,
        R.string.permission_read_external_storage_denied,
        R.string.permission_read_external_storage_explanation
    )

    /**
     * Also asks for READ_EXTERNAL_STORAGE, with its own request code 42.
     */
    object TAKE_DOCUMENT : AppPermission(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        42,
        R.string.permission_read_external_storage_denied,
        R.string.permission_read_external_storage_explanation
    )

    /**
     * Fine and coarse location share one pair of message strings and differ only in permission
     * name and code.
     */
    object ACCESS_FINE_LOCATION : AppPermission(
        Manifest.permission.ACCESS_FINE_LOCATION,
        52,
        R.string.permission_access_location_denied,
        R.string.permission_access_location_explanation
    )

    object ACCESS_COARSE_LOCATION : AppPermission(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        62,
        R.string.permission_access_location_denied,
        R.string.permission_access_location_explanation
    )

    companion object {
        /**
         * Built on first access, so the nested objects are not touched until then.
         */
        val permissions: List<AppPermission> by lazy {
            listOf(
                READ_EXTERNAL_STORAGE,
                WRITE_EXTERNAL_STORAGE,
                TAKE_IMAGE_CAPTURE,
                TAKE_DOCUMENT,
                ACCESS_FINE_LOCATION,
                ACCESS_COARSE_LOCATION
            )
        }
    }
}
