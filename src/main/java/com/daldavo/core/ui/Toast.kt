/*
 * Shows toasts from a context or a fragment while keeping at most one of them on screen. All
 * functions share the toast field: each call cancels the toast shown last and stores the new one,
 * which is built from the application context. The Safe variants suspend and switch to the main
 * dispatcher first, so they can be called from any coroutine context. The plain forms only forward
 * to the matching extension.
 */
package com.daldavo.core.ui

import android.content.Context
import androidx.fragment.app.Fragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object Toast {

    /**
     * Holds the last toast made here. It is shared by every call, only ever replaced and never
     * cleared.
     */
    private var toast: android.widget.Toast? = null

    fun Context.showToast(text: String, duration: Int = android.widget.Toast.LENGTH_SHORT) {
        toast?.cancel()
        toast = android.widget.Toast.makeText(applicationContext, text, duration)
        toast?.show()
    }

    suspend fun Context.showToastSafe(text: String, duration: Int = android.widget.Toast.LENGTH_SHORT) {
        withContext(Dispatchers.Main) {
            toast?.cancel()
            toast = android.widget.Toast.makeText(this@showToastSafe.applicationContext, text, duration)
            toast?.show()
        }
    }

    fun Fragment.showToast(text: String, duration: Int = android.widget.Toast.LENGTH_SHORT) {
        toast?.cancel()
        // requireActivity throws if the fragment is not attached.
        toast = android.widget.Toast.makeText(requireActivity().applicationContext, text, duration)
        toast?.show()
    }

    suspend fun Fragment.showToastSafe(text: String, duration: Int = android.widget.Toast.LENGTH_SHORT) {
        withContext(Dispatchers.Main) {
            toast?.cancel()
            toast = android.widget.Toast.makeText(this@showToastSafe.requireActivity().applicationContext, text, duration)
            toast?.show()
        }
    }

    /**
     * Plain forms of the extensions above, for calls such as Toast.showToast(context, text). For
     * a fragment, context is the fragment itself.
     */
    @JvmName("showToastIn")
    fun showToast(context: Context, text: String, duration: Int = android.widget.Toast.LENGTH_SHORT) =
        context.showToast(text, duration)

    /**
     * Extension functions compile to static methods that take the receiver as the first parameter.
     * Without distinct JvmName values, these plain forms would clash with those methods on the
     * JVM.
     */
    @JvmName("showToastIn")
    fun showToast(context: Fragment, text: String, duration: Int = android.widget.Toast.LENGTH_SHORT) =
        context.showToast(text, duration)

    @JvmName("showToastSafeIn")
    suspend fun showToastSafe(context: Context, text: String, duration: Int = android.widget.Toast.LENGTH_SHORT) =
        context.showToastSafe(text, duration)

    @JvmName("showToastSafeIn")
    suspend fun showToastSafe(context: Fragment, text: String, duration: Int = android.widget.Toast.LENGTH_SHORT) =
        context.showToastSafe(text, duration)
}
