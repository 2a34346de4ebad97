package com.daldavo.mobile.ui.report_problem.angry_form.step.adapter

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.daldavo.core.ui.markAsRequired
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemAngryFormCheckboxBinding
import com.daldavo.mobile.databinding.ItemAngryFormCustomLabelBinding
import java.util.UUID

class AngryFormAdapter : ListAdapter<AngryFormAdapter.AngryFormItem, AngryFormAdapter.ViewHolder>(
    diffUtils
) {

    private lateinit var angryFormAdapterDelegate: AngryFormAdapterDelegate

    sealed class AngryFormItem {
        abstract val key: String
        abstract val isRequired: Boolean
        abstract val uuid: UUID

        /**
         * Items are immutable: showError, reset and sync return a new or the same item, and
         * callers must keep the returned value.
         */
        abstract fun showError(): AngryFormItem

        abstract fun reset(): AngryFormItem

        /**
         * The return type allows null, though every implementation here returns an item.
         */
        abstract fun sync(value: Any?): AngryFormItem?

        data class SimpleCyrillic(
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
            val internalValue: String? = null,
        ) : AngryFormItem() {
            override val key: String
                get() = name
            override val uuid: UUID
                get() = id

            // A null required flag counts as optional.
            override val isRequired: Boolean = required ?: false

            // Kotlin's toString on a null value gives the text "null", so syncing null stores that
            // string rather than clearing internalValue.
            override fun sync(value: Any?): AngryFormItem =
                this.copy(internalValue = value.toString())

            override fun showError(): AngryFormItem =
                this.copy(isValid = false)

            override fun reset(): AngryFormItem =
                this.copy(isValid = true)

            override fun equals(other: Any?): Boolean {
                if (other !is SimpleCyrillic) return false
                // Equality looks only at name, visibility and validity, so a changed
                // internalValue, label or hint alone does not make two items unequal.
                return name == other.name && isVisible == other.isVisible && isValid == other.isValid
            }

            override fun hashCode(): Int {
                return super.hashCode()
            }
        }

        data class SimpleRich(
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
            val internalValue: String? = null,
        ) : AngryFormItem() {
            override val key: String
                get() = name
            override val uuid: UUID
                get() = id

            override val isRequired: Boolean = required ?: false

            override fun sync(value: Any?): AngryFormItem =
                this.copy(internalValue = value.toString())

            override fun showError(): AngryFormItem =
                this.copy(isValid = false)

            override fun reset(): AngryFormItem =
                this.copy(isValid = true)

            override fun equals(other: Any?): Boolean {
                if (other !is SimpleRich) return false
                // Same rule as SimpleCyrillic: only name, visibility and validity take part in
                // equality.
                return name == other.name && isVisible == other.isVisible && isValid == other.isValid
            }

            override fun hashCode(): Int {
                return super.hashCode()
            }
        }

        data class WarningLabel(
            val id: UUID,
            val content: String,
            val title:String?,
            val isPrivate:Boolean,
        ):AngryFormItem(){
            /**
             * A warning label takes no input, so it has an empty key, is never required, and
             * ignores error, reset and sync by returning itself.
             */
            override val key=""
            override val isRequired=false
            override val uuid=id

            override fun showError(): AngryFormItem=this

            override fun reset(): AngryFormItem=this

            override fun sync(value: Any?): AngryFormItem?=this
        }
    }

    enum class AngryFormViewType {
        Simple,
        SimpleRich,
        SimpleCyrillic,
        Radio,
        Files,
        CheckBox,
        Select,
        Paragraph,
        PublicityLabel,
        CustomLabel,
        FieldsGroupLabel,
        MapPointer,
        WarningLabel,
    }

    sealed class ViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        class CheckBox(
            private val item: ItemAngryFormCheckboxBinding,
            private val angryFormAdapterDelegate: AngryFormAdapterDelegate?,
        ) : ViewHolder(item.root) {
            var checkBox: AngryFormItem.CheckBox? = null
                set(checkBox) {
                    // Assigning null is ignored, leaving the previous item and view state in
                    // place.
                    if (checkBox != null) {
                        field = checkBox
                        // A null locked flag leaves the checkbox enabled.
                        checkBox.locked?.let {
                            item.checkbox.isEnabled = !it
                        } ?: run {
                            item.checkbox.isEnabled = true
                        }
                        // Without a label, the positive value is shown as the text.
                        item.label.text = checkBox.label ?: checkBox.positive
                        if (checkBox.isPrivate) {
                            item.root.setBackgroundColor(
                                itemView.resources.getColor(
                                    R.color.color_orange_white,
                                    null
                                )
                            )
                        } else {
                            // Holders are recycled, so the background must be reset here or a
                            // previous private row's colour would remain.
                            item.root.setBackgroundColor(Color.TRANSPARENT)
                        }
                        // The listener is replaced on every bind so it reports this item's id and
                        // name, not those of an earlier one.
                        item.root.setOnClickListener {
                            // The state flips first, then the value for the new state is sent:
                            // positive when now checked, negative when unchecked. A null value
                            // sends no callback.
                            item.checkbox.isChecked = !item.checkbox.isChecked
                            if (item.checkbox.isChecked) {
                                checkBox.positive?.let {
                                    angryFormAdapterDelegate?.checkBoxChecked(
                                        checkBox.id,
                                        checkBox.name,
                                        it
                                    )
                                }
                            } else {
                                checkBox.negative?.let {
                                    angryFormAdapterDelegate?.checkBoxChecked(
                                        checkBox.id,
                                        checkBox.name,
                                        it
                                    )
                                }
                            }
                        }
                    }
                }
        }

        class CustomLabel(
            private val item: ItemAngryFormCustomLabelBinding
        ) : ViewHolder(item.root) {
            var customLabel: AngryFormItem.CustomLabel? = null
                set(customLabel) {
                    if (customLabel != null) {
                        field = customLabel
                        item.content.setText(customLabel.content)
                        if (customLabel.required) {
                            item.content.markAsRequired()
                        }
                        if (customLabel.isPrivate) {
                            item.root.setBackgroundColor(
                                itemView.resources.getColor(
                                    R.color.color_orange_white,
                                    null
                                )
                            )
                            Glide.with(itemView.context)
                                .load(R.drawable.ic_private_field)
                                .into(item.privacyIcon)
                        } else {
                            // Both branches set the background and icon so a recycled row never
                            // keeps the other privacy style.
                            item.root.setBackgroundColor(Color.TRANSPARENT)
                            Glide.with(itemView.context)
                                .load(R.drawable.ic_public_field)
                                .into(item.privacyIcon)
                        }
                    }
                }
        }
    }
}
