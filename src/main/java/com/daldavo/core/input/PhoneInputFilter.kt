package com.daldavo.core.input

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

object PhoneInputFilter {

	/**
	 * The +7 is fixed; the ten %c slots take the ten digits after it.
	 */
	private const val mask = "+7 (%c%c%c) %c%c%c-%c%c-%c%c"
	private const val phoneNumberLength = 10

	fun EditText.addPhoneInputFilter(
		shouldShowError: Boolean = true,
		errorMessage: String = "Неверный формат",
		errorContainer: TextInputLayout? = null,
		onValidate: ((Boolean) -> Unit)? = null
	) = addTextChangedListener(Filter(
		this,
		shouldShowError,
		errorMessage,
		errorContainer,
		onValidate
	))

	class Filter(
		private val editText: EditText,
		private val shouldShowError: Boolean,
		private val errorMessage: String,
		private val errorContainer: TextInputLayout?,
		private val onValidate: ((Boolean) -> Unit)? = null
	) : TextWatcher {

		var bufferedNumber: CharSequence = ""

		override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}

		override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

			// While unfocused, edits are neither reformatted nor validated.
			if (!editText.hasFocus()) {
				return
			}
			val number = prependEditable(text)
			var digitsOnly = filterOnlyDigits(number)

			if (number != null) {
				// A pure deletion before the end keeps the digits left in the text; if only mask
				// symbols went, it drops one buffered digit per removed character just before the
				// cursor, so erasing a mask symbol still removes a digit: buffer 9161234, the
				// symbol after 916 removed, gives 911234.
				if (number.length > start && count == 0) {
					val cut = filterOnlyDigits(number.subSequence(0, start)).length.coerceAtMost(bufferedNumber.length)
					digitsOnly = if (digitsOnly.length < bufferedNumber.length) digitsOnly
					else bufferedNumber.removeRange((cut - before).coerceAtLeast(0), cut)

				} else {
					bufferedNumber = digitsOnly
				}
			}
			val digitsFull = fillWithClosingCharacters(digitsOnly)
			val formattedNumber = formatNumber(mask, digitsFull)

			// The nested call from setText sees text equal to the mask output, so it does not set
			// it again.
			if (formattedNumber != number.toString()) {
				if (digitsFull.length >= phoneNumberLength) {
					editText.tag = "userInput"
					editText.setText(formattedNumber)
					editText.tag = "filterInput"
					editText.setSelection(formattedNumber.getLastIndexOfDigit())
				}
			}

			if (shouldShowError) {
				if (formattedNumber.indexOf('_') !=-1) {
					errorContainer?.error = errorMessage
					onValidate?.invoke(false)

				} else {
					errorContainer?.error = null
					onValidate?.invoke(true)
				}
			}
		}

		private fun formatNumber(mask: String, digitsFull: CharSequence): String {
			return mask.format(*digitsFull.toList().toTypedArray())
		}

		private fun fillWithClosingCharacters(digits: CharSequence): CharSequence {
			if (digits.length < phoneNumberLength) {
				// Pads to eleven characters with '_', e.g. 916 becomes 916________; the mask reads
				// only the first ten.
				return (0 until 11).fold("") { acc, unused ->
					val nextChar = digits.getOrNull(unused)
					acc + ( nextChar ?: '_' )
				}
			}
			return digits
		}

		private fun filterOnlyDigits(editable: CharSequence?) =
			(editable?.filter { Character.isDigit(it) } ?: "").removePrefix("7")

		/**
		* Forces the number to start with 7 if the first value
		* is 7, 8 '+'
		*/
		private fun prependEditable(text: CharSequence?) =
			if (setOf("7", "8", "+").contains(text.toString())) "7"
			else text

		/**
		* Finds the first placed '_' character from the left
		*/
		private fun String.getLastIndexOfDigit() =
			indexOfFirst { it == '_' }.takeIf { it != -1 } ?: length

		override fun afterTextChanged(editable: Editable?) {}
	}

}
