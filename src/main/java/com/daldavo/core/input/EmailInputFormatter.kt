/*
 * Checks an EditText's text against the platform email-address pattern on every text change. The
 * extension attaches a Filter watcher to the field. On each change, the Filter sets or clears the
 * error on an optional TextInputLayout and passes the result to an optional callback. The
 * before-change and after-change hooks do nothing.
 */
package com.daldavo.core.input

import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import java.util.regex.Pattern

object EmailInputFormatter {

	private val mask: Pattern = Patterns.EMAIL_ADDRESS

	fun EditText.addEmailInputFilter(
		shouldShowError: Boolean = true,
		errorMessage: String = "Неверный формат",
		errorContainer: TextInputLayout? = null,
		onValidate: ((Boolean) -> Unit)? = null
	) {
		addTextChangedListener(Filter(shouldShowError, errorMessage, errorContainer, onValidate))
	}

	class Filter(
		private val shouldShowError: Boolean,
		private val errorMessage: String,
		private val errorContainer: TextInputLayout?,
		private val onValidate: ((Boolean) -> Unit)?
	) : TextWatcher {

		override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

		override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
			text?.also {
				// Empty text counts as valid, so clearing the field removes the error and reports
				// true.
				if (!mask.matcher(it).matches() && shouldShowError && it.isNotEmpty()) {
					errorContainer?.error = errorMessage
					onValidate?.invoke(false)

				} else {

					errorContainer?.error = null
					onValidate?.invoke(true)
				}
			}
		}

		override fun afterTextChanged(editable: Editable?) {}

	}

}
