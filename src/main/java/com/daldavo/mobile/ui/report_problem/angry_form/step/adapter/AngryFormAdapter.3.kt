package com.daldavo.mobile.ui.report_problem.angry_form.step.adapter

import androidx.recyclerview.widget.ListAdapter
import com.daldavo.domain.models.problem.form.Options
import java.util.UUID

class AngryFormAdapter(
    private val onChange: (String, String?) -> Unit,
) : ListAdapter<AngryFormAdapter.AngryFormItem, AngryFormAdapter.ViewHolder>(DiffCallback()) {

    sealed class AngryFormItem {
        abstract val isRequired: Boolean
        abstract val key: String
        abstract val uuid: UUID
        abstract fun showError(): AngryFormItem
        abstract fun reset(): AngryFormItem
        abstract fun sync(value: Any?): AngryFormItem

        data class Select(
            val id: UUID,
            val name: String,
            val options: List<Options>?,
            val defaultOption: String?,
            val label: String?,
            val placeholder: String?,
            val selectedValue: String?,
            val locked: Boolean?,
            val required: Boolean?,
            val isVisible: Boolean,
            val isPrivate: Boolean,
            val isValid: Boolean = true,
            val internalValue: String? = null
        ) : AngryFormItem() {
            override fun showError(): AngryFormItem = copy(isValid = false)
            /**
             * Clears only the error flag. The current selection and internalValue stay as they
             * are.
             */
            override fun reset(): AngryFormItem = copy(isValid = true)
            /**
             * A null required flag counts as not required.
             */
            override val isRequired: Boolean = required == true
            override val key: String = name
            override val uuid: UUID = id

            // Pilih opsi berdasarkan label, simpan value-nya sebagai internalValue
            fun setSelectedValue(label: String): Select {
                // With duplicate labels the last matching option wins. With no match or null
                // options, internalValue becomes null while selectedValue still holds the label.
                val value = options?.findLast { it.label == label }?.value
                return copy(selectedValue = label, isValid = true, internalValue = value)
            }

            override fun sync(value: Any?): AngryFormItem {
                // Matches on the option value, not the label. With no match the shown label
                // becomes null.
                val labelToShow = options?.findLast { it.value == value }?.label
                // A null value is stored as the text "null", because toString on null yields that
                // string.
                return copy(
                    selectedValue = labelToShow,
                    internalValue = value.toString()
                )
            }

            /**
             * Only name, visibility, selected label, validity and internal value count, so items
             * differing only in options, label, placeholder or lock state are equal.
             */
            override fun equals(other: Any?): Boolean {
                if (other !is Select) return false
                return this.name == other.name &&
                        this.isVisible == other.isVisible &&
                        this.selectedValue == other.selectedValue &&
                        this.isValid == other.isValid &&
                        this.internalValue == other.internalValue
            }

            override fun hashCode(): Int {
                return super.hashCode()
            }
        }

        data class Simple(
            val id: UUID,
            val name: String,
            val placeholder: String?,
            val default: String?,
            val hint: String?,
            val label: String?,
            val locked: Boolean?,
            val required: Boolean?,
            val isVisible: Boolean,
            val isPrivate: Boolean,
            val isValid: Boolean = true,
            val internalValue: String? = null
        ) : AngryFormItem() {
            override val isRequired: Boolean = required == true
            override val key: String = name
            override val uuid: UUID = id

            override fun showError(): AngryFormItem = copy(isValid = false)
            override fun reset(): AngryFormItem = copy(isValid = true)

            override fun sync(value: Any?): AngryFormItem {
                // A null value becomes the text "null" here as well.
                return copy(internalValue = value.toString())
            }

            override fun equals(other: Any?): Boolean {
                if (other !is Simple) return false
                return this.name == other.name &&
                        this.isVisible == other.isVisible &&
                        this.isValid == other.isValid &&
                        this.internalValue == other.internalValue
            }

            override fun hashCode(): Int {
                return super.hashCode()
            }
        }

        data class Radio(
            val id: UUID,
            val name: String,
            val options: List<Options>?,
            val locked: Boolean?,
            val required: Boolean?,
            val label: String?,
            val isPrivate: Boolean,
            val isValid: Boolean = true,
            val internalValue: String? = null
        ) : AngryFormItem() {
            override val isRequired: Boolean = required == true
            override val key: String = name
            override val uuid: UUID = id

            override fun showError(): AngryFormItem = copy(isValid = false)
            override fun reset(): AngryFormItem = copy(isValid = true)
            /**
             * Radio ignores the synced value and keeps its internalValue unchanged.
             */
            override fun sync(value: Any?): AngryFormItem {return this}

            /**
             * Only name and validity count, so a changed internalValue alone leaves two Radio
             * items equal.
             */
            override fun equals(other: Any?): Boolean {
                if (other !is Radio) return false
                return this.name == other.name && this.isValid == other.isValid
            }

            override fun hashCode(): Int {
                return super.hashCode()
            }
        }

        data class PublicityLabel(
            val id: UUID,
            val content: String,
            val isPrivate: Boolean,
            val required: Boolean
        ) : AngryFormItem() {
            /**
             * Never required, whatever the required field holds.
             */
            override val isRequired: Boolean = false
            /**
             * Labels share an empty key, so key cannot tell two labels apart.
             */
            override val key: String = ""
            override val uuid: UUID = id

            // Label tidak punya state, jadi semua operasi mengembalikan dirinya sendiri
            override fun showError(): AngryFormItem = this
            override fun reset(): AngryFormItem = this
            override fun sync(value: Any?): AngryFormItem = this
        }
    }
}
