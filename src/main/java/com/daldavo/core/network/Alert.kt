package com.daldavo.core.network

import android.util.Log

object Alert {
    // Only logs a null value; it is handed back unchanged and nothing is thrown.
    fun <T> T.throwIfNull(param: String? = null, skipException: Boolean = false): T {
        if (this == null) Log.e("NetworkAlert","$param не может быть NULL!")
        return this
    }
}
