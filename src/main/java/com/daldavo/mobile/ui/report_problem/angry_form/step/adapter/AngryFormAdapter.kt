/*
 * Turns a list of form items into RecyclerView rows. Each AngryFormItem subtype maps to one
 * AngryFormViewType, and the entry's ordinal is the view type that onCreateViewHolder uses to
 * build the matching ViewHolder subclass. A row is bound by assigning its item to the holder's
 * nullable property, whose setter fills the views and wires listeners. Those listeners report
 * clicks, edits and selections to an AngryFormAdapterDelegate and do not edit the list. Items are
 * immutable data classes: showError, reset and sync return new items, so a changed form reaches
 * the screen only through a new submitList. diffCallback, together with the items' narrowed
 * equals, then decides which rows are rebound.
 */
package com.daldavo.mobile.ui.report_problem.angry_form.step.adapter

import android.graphics.Color
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.daldavo.core.extensions.addCyrillicFilter
import com.daldavo.core.extensions.enable
import com.daldavo.core.extensions.enumValue
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.removeAllTextWatchers
import com.daldavo.core.extensions.setStatesColor
import com.daldavo.core.extensions.visible
import com.daldavo.core.recycler_view.decorators.Decorator
import com.daldavo.core.ui.markAsRequired
import com.daldavo.core.ui.setTint
import com.daldavo.domain.models.file.DomainFile
import com.daldavo.domain.models.problem.form.Field
import com.daldavo.domain.models.problem.form.Options
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemAngryFormCheckboxBinding
import com.daldavo.mobile.databinding.ItemAngryFormCustomLabelBinding
import com.daldavo.mobile.databinding.ItemAngryFormFilesBinding
import com.daldavo.mobile.databinding.ItemAngryFormMapPointerBinding
import com.daldavo.mobile.databinding.ItemAngryFormParagraphBinding
import com.daldavo.mobile.databinding.ItemAngryFormPublicityLabelBinding
import com.daldavo.mobile.databinding.ItemAngryFormRadioBinding
import com.daldavo.mobile.databinding.ItemAngryFormSelectBinding
import com.daldavo.mobile.databinding.ItemAngryFormSimpleBinding
import com.daldavo.mobile.databinding.ItemAngryFormSimpleRichBinding
import com.daldavo.mobile.databinding.ItemAngryFormWarningLabelBinding
import com.daldavo.mobile.databinding.ItemFieldsGroupLabelBinding
import com.daldavo.mobile.ui.report_problem.angry_form.step.files.adapter.AngryFormAttachedFilesAdapter
import com.daldavo.mobile.ui.report_problem.angry_form.step.files.adapter.AngryFormAttachedFilesAdapterDelegate
import com.daldavo.mobile.ui.report_problem.angry_form.step.files.adapter.AngryFormAttachedImagesAdapter
import com.daldavo.mobile.ui.report_problem.angry_form.step.files.adapter.AngryFormAttachedImagesAdapterDelegate
import java.util.UUID

// List adapter that creates, binds and diffs the rows of the angry form.
class AngryFormAdapter : ListAdapter<AngryFormAdapter.AngryFormItem, AngryFormAdapter.ViewHolder>(diffCallback) {

    /**
     * Row kinds. getItemViewType returns an entry's ordinal and onCreateViewHolder turns the int
     * back into an entry, so both must use this same enum. Simple and SimpleCyrillic inflate the
     * same layout but keep separate entries, so a holder of one kind is never handed an item of
     * the other.
     */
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
        WarningLabel
    }

    /*
     * Items shown in the form, one subtype per row type of AngryFormViewType.
     */
    sealed class AngryFormItem {
        /**
         * Null for items without an id (Paragraph); the other subtypes return their id.
         */
        abstract val uuid: UUID?

        data class FieldsGroupLabel(
            val id: UUID,
            val content: String,
            val isPrivate: Boolean,
            val isVisible: Boolean,
            val required: Boolean
        ) : AngryFormItem(){
            // A group heading takes no input. isRequired stays false whatever required says,
            // because required only makes the holder mark the heading text. The key is empty, and
            // showError, reset and sync return the heading unchanged.
            override val uuid: UUID = id

            override val isRequired: Boolean = false
            override val key: String = ""

            override fun showError(): AngryFormItem {
                return this
            }

            override fun reset(): AngryFormItem {
                return this
            }

            override fun sync(value: Any?): AngryFormItem {
                return this
            }
        }

        /**
         * Attachment field. Picked documents and picked images are kept in separate lists, and
         * both count toward max in the holder's showHideAddButton. locked and required are
         * nullable, and null is read as false in both places.
         */
        data class Files(
            val id: UUID,
            val name: String,
            val types: List<String>,
            val max: Int?,
            val label: String?,
            val files: List<DomainFile>,
            val images: List<Uri>,
            val locked: Boolean?,
            val isFileLoading: Boolean,
            val required: Boolean?,
            val isPrivate: Boolean,
            val isValid: Boolean = true
        ) : AngryFormItem(){
            override val uuid: UUID = id

            /**
             * A missing required flag counts as not required, so validation skips the field.
             */
            override val isRequired: Boolean = required ?: false
            override val key: String = name

            /**
             * This is not a constructor property. copy() therefore yields an item whose adapter
             * reference is null until a holder binds it again, and equals and DiffUtil never see
             * it.
             */
            private var imagesAdapter: AngryFormAttachedImagesAdapter? = null
            fun getImagesAdapter() = imagesAdapter

            fun setImagesAdapter(imagesAdapter: AngryFormAttachedImagesAdapter?) {
                this.imagesAdapter = imagesAdapter
            }

            /**
             * Same as the images adapter: it is lost on copy(), and the holder sets it again on
             * each bind.
             */
            private var filesAdapter: AngryFormAttachedFilesAdapter? = null
            fun getFilesAdapter() = filesAdapter

            fun setFilesAdapter(filesAdapter: AngryFormAttachedFilesAdapter?) {
                this.filesAdapter = filesAdapter
            }

            /**
             * Marks the field invalid, and the changed isValid makes equals differ so the row is
             * rebound. The copy keeps both attachment lists.
             */
            override fun showError(): AngryFormItem {
                return copy(
                    isValid = false
                )
            }

            /**
             * Attachments never change through sync. The holder's remove handlers build their own
             * copies and pass them to the delegate.
             */
            override fun sync(value: Any?): AngryFormItem {
               return this
            }

            /**
             * Clears the invalid state with a copy that keeps both attachment lists.
             */
            override fun reset(): AngryFormItem {
                return copy(
                    isValid = true
                )
            }

            // Compares only name, attachments, validity and loading state.
            override fun equals(other: Any?): Boolean {
                return if(other is Files) name == other.name
                        && files == other.files
                        && images == other.images
                        && isValid == other.isValid
                        && isFileLoading == other.isFileLoading
                else false
            }

            override fun hashCode(): Int {
                return super.hashCode()
            }
        }

        /**
         * Map row. A click does something only when districtId, cityNameId and addressId are all
         * present. xField, yField and zField supply the start coordinates through their default
         * values.
         */
        data class MapPointer(
            val id: UUID,
            val content: String,
            val reverseGeocodeUrl: Uri?,
            val districtId: UUID?,
            val cityNameId: UUID?,
            val addressId: UUID?,
            val xField: Field?,
            val yField: Field?,
            val zField: Field?,
            val isPrivate: Boolean
        ) : AngryFormItem(){
            override val uuid: UUID = id

            /**
             * The map row takes no typed value, so it is never required, its key is empty and the
             * three operations return it unchanged.
             */
            override val isRequired: Boolean = false
            override val key: String = ""

            override fun showError(): AngryFormItem {
                return this
            }

            override fun reset(): AngryFormItem {
                return this
            }

            override fun sync(value: Any?): AngryFormItem {
                return this
            }
        }

        /**
         * A text block keyed by name. Unlike the label kinds it can be required and can hold an
         * invalid state, but its holder shows only the content and the background colour.
         */
        data class Paragraph(
            val name: String,
            val content: String?,
            val required: Boolean?,
            val isPrivate: Boolean,
            val isValid: Boolean = true
        ) : AngryFormItem(){
            /**
             * Paragraphs carry no id, so callers of uuid must handle null here.
             */
            override val uuid: UUID? = null

            /**
             * A null required flag is read as false.
             */
            override val isRequired: Boolean = required ?: false
            override val key: String = name

            /**
             * Returns a copy with isValid false. equals is the data-class one here, so the changed
             * flag alone makes DiffUtil rebind the row.
             */
            override fun showError(): AngryFormItem {
                return copy(
                    isValid = false
                )            }

            override fun reset(): AngryFormItem {
                return copy(
                    isValid = true
                )
            }

            override fun sync(value: Any?): AngryFormItem {
                return this
            }
        }

        /**
         * The field name for input items and an empty string for label kinds. areItemsTheSame
         * compares it together with the class and uuid.
         */
        abstract val key: String
        /**
         * Input kinds return a copy with isValid false, which their holders render as the
         * required-field error. Label kinds return themselves, so calling it on every item is
         * harmless.
         */
        abstract fun showError(): AngryFormItem
        /**
         * Label kinds report false here even when their own required flag is true, because that
         * flag only drives the asterisk on the label.
         */
        abstract val isRequired: Boolean

        /**
         * Select and the three text items take the value over; the other subtypes return
         * themselves unchanged, so passing a value has no effect on them.
         */
        abstract fun sync(value: Any?): AngryFormItem
        /**
         * Counterpart of showError. Input kinds return a copy with isValid true, and label kinds
         * return themselves.
         */
        abstract fun reset(): AngryFormItem

        /**
         * Dropdown field. selectedValue holds the label shown in the input, internalValue holds
         * the matching option value, and defaultOption takes priority over placeholder as the
         * hint.
         */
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
            /**
             * Both keep every other property, so a reset never clears the chosen option.
             */
            override fun showError(): AngryFormItem = copy(isValid = false)
            override fun reset(): AngryFormItem = copy(isValid = true)
            /**
             * Only an explicit true makes the field required; false and null do not.
             */
            override val isRequired: Boolean = required == true
            override val key: String = name
            override val uuid: UUID = id

            // Pilih opsi berdasarkan label, simpan value-nya sebagai internalValue
            fun setSelectedValue(label: String): Select {
                // With duplicate labels the last match wins. For example, options (A,1), (B,2),
                // (A,3) and label A give internalValue 3, and an unknown label gives internalValue
                // null. isValid is set back to true at the same time.
                val value = options?.findLast { it.label == label }?.value
                return copy(selectedValue = label, isValid = true, internalValue = value)
            }

            override fun sync(value: Any?): AngryFormItem {
                // This is the reverse lookup. With options (A,1), (B,2), value 2 shows label B and
                // stores 2. A value with no option shows nothing, yet its text is still stored; a
                // null value is stored as the text "null", since toString on a nullable receiver
                // returns that.
                val labelToShow = options?.findLast { it.value == value }?.label
                return copy(
                    selectedValue = labelToShow,
                    internalValue = value.toString()
                )
            }

            /**
             * Options, label, placeholder, locked and isPrivate are left out, so a change only in
             * those does not rebind the row.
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

        /**
         * Single-line text field. The holder shows internalValue and falls back to default when no
         * value has been synced yet.
         */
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

            /**
             * A null value becomes the text "null", because toString on a nullable receiver
             * returns that.
             */
            override fun sync(value: Any?): AngryFormItem {
                return copy(internalValue = value.toString())
            }

            /**
             * Ignores placeholder, label, hint, locked and isPrivate. A row whose only change is
             * one of those keeps its old binding.
             */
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

        /**
         * Option group. internalValue is the value of the checked option, and the holder finds it
         * by comparing against each option's value.
         */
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
            /**
             * Only an explicit true makes the group required.
             */
            override val isRequired: Boolean = required == true
            override val key: String = name
            override val uuid: UUID = id

            override fun showError(): AngryFormItem = copy(isValid = false)
            override fun reset(): AngryFormItem = copy(isValid = true)
            /**
             * Keeps the registered value, so a rebound row checks the chosen option again.
             */
            override fun sync(value: Any?): AngryFormItem = copy(internalValue = value?.toString())

            /**
             * Compares only name and isValid. A new internalValue alone does not rebind the row,
             * which already shows the user's choice in its RadioGroup.
             */
            override fun equals(other: Any?): Boolean {
                if (other !is Radio) return false
                return this.name == other.name && this.isValid == other.isValid
            }

            override fun hashCode(): Int {
                return super.hashCode()
            }
        }

        /**
         * Heading about field visibility. required only makes the holder mark the text, while
         * isRequired stays false.
         */
        data class PublicityLabel(
            val id: UUID,
            val content: String,
            val isPrivate: Boolean,
            val required: Boolean
        ) : AngryFormItem() {
            override val isRequired: Boolean = false
            override val key: String = ""
            override val uuid: UUID = id

            // Label tidak punya state, jadi semua operasi mengembalikan dirinya sendiri
            override fun showError(): AngryFormItem = this
            override fun reset(): AngryFormItem = this
            override fun sync(value: Any?): AngryFormItem = this
        }

        /**
         * Same shape and rules as Simple. Its holder reuses the simple layout and adds a Cyrillic
         * input filter.
         */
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
            /**
             * Computed on each read, but always equal to name and id, so diffing behaves as in
             * Simple.
             */
            override val key: String
                get() = name
            override val uuid: UUID
                get() = id

            /**
             * A null required flag is read as false.
             */
            override val isRequired: Boolean = required ?: false

            /**
             * A null value becomes the text "null", as in Simple.
             */
            override fun sync(value: Any?): AngryFormItem =
                this.copy(internalValue = value.toString())

            override fun showError(): AngryFormItem =
                this.copy(isValid = false)

            override fun reset(): AngryFormItem =
                this.copy(isValid = true)

            /**
             * Unlike Simple, internalValue is not compared, so syncing a value alone does not
             * rebind the row.
             */
            override fun equals(other: Any?): Boolean {
                if (other !is SimpleCyrillic) return false
                return name == other.name && isVisible == other.isVisible && isValid == other.isValid
            }

            override fun hashCode(): Int {
                return super.hashCode()
            }
        }

        /**
         * Same shape and rules as Simple, bound to the rich text layout.
         */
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

            /**
             * A null required flag is read as false.
             */
            override val isRequired: Boolean = required ?: false

            /**
             * A null value becomes the text "null", as in Simple.
             */
            override fun sync(value: Any?): AngryFormItem =
                this.copy(internalValue = value.toString())

            override fun showError(): AngryFormItem =
                this.copy(isValid = false)

            override fun reset(): AngryFormItem =
                this.copy(isValid = true)

            /**
             * internalValue is not compared, so syncing a value alone does not rebind the row.
             */
            override fun equals(other: Any?): Boolean {
                if (other !is SimpleRich) return false
                return name == other.name && isVisible == other.isVisible && isValid == other.isValid
            }

            override fun hashCode(): Int {
                return super.hashCode()
            }
        }

        /**
         * Notice block. A null title makes the holder fall back to a string resource, and the
         * holder applies no private-field styling.
         */
        data class WarningLabel(
            val id: UUID,
            val content: String,
            val title:String?,
            val isPrivate:Boolean,
        ):AngryFormItem(){
            /**
             * The notice takes no input, so all three members are fixed and the operations below
             * return it unchanged.
             */
            override val key=""
            override val isRequired=false
            override val uuid=id

            override fun showError(): AngryFormItem=this

            override fun reset(): AngryFormItem=this

            override fun sync(value: Any?): AngryFormItem=this
        }

        /**
         * positive and negative are the values registered for the checked and unchecked states.
         */
        data class CheckBox(
            val id: UUID,
            val name: String,
            val positive: String?,
            val negative: String?,
            val label: String?,
            val locked: Boolean?,
            val required: Boolean,
            val isPrivate: Boolean,
        ) : AngryFormItem() {
            /**
             * The field name is the key. isRequired comes straight from the non-null required
             * flag.
             */
            override val key: String = name
            override val isRequired: Boolean = required
            override val uuid: UUID = id

            // The row shows no error and keeps its checked state in the view, so all three
            // operations return the item itself.
            override fun showError(): AngryFormItem = this
            override fun reset(): AngryFormItem = this
            override fun sync(value: Any?): AngryFormItem = this
        }

        /**
         * Free text label. required only makes the holder mark the content as required.
         */
        data class CustomLabel(
            val id: UUID,
            val content: String,
            val isPrivate: Boolean,
            val required: Boolean,
        ) : AngryFormItem() {
            /**
             * A label takes no input: empty key, never required, and error, reset and sync
             * return the label itself.
             */
            override val key: String = ""
            override val isRequired: Boolean = false
            override val uuid: UUID = id

            override fun showError(): AngryFormItem = this
            override fun reset(): AngryFormItem = this
            override fun sync(value: Any?): AngryFormItem = this
        }
    }

    /**
     * One subclass per AngryFormViewType. Each exposes a nullable property whose setter binds the
     * row. Assigning null skips the setter body, so both the views and the stored item stay as
     * they were.
     */
    sealed class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Toggle row. Its checked state lives only in the view, and each toggle reports the
         * positive or negative value to the delegate.
         */
        class CheckBox(
            private val item: ItemAngryFormCheckboxBinding,
            private val angryFormAdapterDelegate: AngryFormAdapterDelegate?,
        ) : ViewHolder(item.root) {
            /**
             * Binding a different id unchecks the box first. Otherwise a recycled holder would
             * show the previous row's state, because the item carries no checked flag.
             */
            var checkBox: AngryFormItem.CheckBox? = null
                set(checkBox) {
                    if (checkBox != null) {
                        if (field?.id != checkBox.id) item.checkbox.isChecked = false
                        field = checkBox
                        // A null locked leaves the box enabled. It is enabled again explicitly
                        // because a recycled holder may have been disabled.
                        checkBox.locked?.let {
                            item.checkbox.isEnabled = !it
                        } ?: run {
                            item.checkbox.isEnabled = true
                        }
                        // With no label the positive value is shown as the text.
                        item.label.text = checkBox.label ?: checkBox.positive
                        if (checkBox.isPrivate) {
                            item.root.setBackgroundColor(
                                itemView.resources.getColor(
                                    R.color.color_orange_white,
                                    null
                                )
                            )
                        } else {
                            item.root.setBackgroundColor(Color.TRANSPARENT)
                        }
                        // The whole row toggles the box. For example, with positive "yes" and
                        // negative "no", a first tap checks it and reports "yes", and a second tap
                        // reports "no". A null value for the new state reports nothing.
                        item.root.setOnClickListener {
                            if (checkBox.locked == true) return@setOnClickListener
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

        /**
         * Holder for CustomLabel: sets the text, the required mark, and the private or public
         * background and icon.
         */
        class CustomLabel(
            private val item: ItemAngryFormCustomLabelBinding
        ) : ViewHolder(item.root) {
            var customLabel: AngryFormItem.CustomLabel? = null
                set(customLabel) {
                    if (customLabel != null) {
                        field = customLabel
                        item.content.setText(customLabel.content)
                        // The mark is applied only when required is true; nothing here removes it
                        // for a later item.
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
                            // Glide loads the drawable into the icon, so the private and public
                            // icons swap on rebinding.
                            Glide.with(itemView.context)
                                .load(R.drawable.ic_private_field)
                                .into(item.privacyIcon)
                        } else {
                            item.root.setBackgroundColor(Color.TRANSPARENT)
                            Glide.with(itemView.context)
                                .load(R.drawable.ic_public_field)
                                .into(item.privacyIcon)
                        }
                    }
                }
        }

        /**
         * Holder for group headings, which can be hidden by collapsing the row.
         */
        class FieldsGroupLabel(private val item: ItemFieldsGroupLabelBinding) : ViewHolder(item.root) {
            var fieldsGroupLabel: AngryFormItem.FieldsGroupLabel? = null
                set(value) {
                    value?.run {
                        field = this
                        if (this.isVisible) {
                            itemView.visibility = View.VISIBLE
                            // The full-width parameters are set again because a recycled holder
                            // may still have the 0 by 0 size of a hidden heading.
                            itemView.layoutParams = RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT)
                        } else {
                            // Hidden rows take no space in the list
                            itemView.visibility = View.GONE
                            itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
                        }
                        item.content.text = this.content
                        if (this.required) {
                            item.content.markAsRequired()
                        }
                        if (this.isPrivate) {
                            item.root.setBackgroundColor(itemView.resources.getColor(R.color.color_orange_white, null))
                            Glide.with(itemView.context).load(R.drawable.ic_private_field).into(item.privacyIcon)
                        } else {
                            item.root.setBackgroundColor(Color.TRANSPARENT)
                            Glide.with(itemView.context).load(R.drawable.ic_public_field).into(item.privacyIcon)
                        }
                    }
                }
        }

        /**
         * Attachment row. It hosts two nested lists, images and documents, and implements both of
         * their delegates so that removals and opens are forwarded to the form delegate.
         */
        class Files(
            private val item: ItemAngryFormFilesBinding,
            private val angryFormAdapterDelegate: AngryFormAdapterDelegate?
        ) : ViewHolder(item.root), AngryFormAttachedImagesAdapterDelegate, AngryFormAttachedFilesAdapterDelegate {
            var files: AngryFormItem.Files? = null
                set(value) {
                    value?.run {
                        field = this

                        // The progress indicator follows isFileLoading, which is compared in
                        // equals, so toggling it rebinds the row.
                        if (this.isFileLoading) {
                            item.progressFiles.progress.visible()
                        } else {
                            item.progressFiles.progress.gone()
                        }

                        // A null locked keeps the attach button enabled.
                        item.attachContainer.isEnabled = !(value.locked ?: false)

                        // A null label hides the whole label container, including any required
                        // mark.
                        label?.run {
                            item.label.text = this
                            item.labelContainer.visible()
                            if (required == true) {
                                item.label.markAsRequired()
                            }
                        } ?: run {
                            item.labelContainer.gone()
                        }

                        if (isPrivate) {
                            item.root.setBackgroundColor(itemView.resources.getColor(R.color.color_orange_white, null))
                            item.privacyIcon.visible()
                        } else {
                            item.root.setBackgroundColor(Color.TRANSPARENT)
                            item.privacyIcon.gone()
                        }

                        // The position is read when the tap happens, so the value is current even
                        // if rows moved since binding.
                        item.attachContainer.setOnClickListener {
                            angryFormAdapterDelegate?.addFileClicked(this.id, this.name, absoluteAdapterPosition)
                        }

                        // Hands max and the allowed types to the delegate, so it can explain the
                        // limits.
                        item.info.setOnClickListener {
                            angryFormAdapterDelegate?.onFileInfoClicked(max, types)
                        }

                        // A recycled holder already has its adapter and decoration. Creating them
                        // only when missing keeps decorations from stacking on each bind.
                        var imagesAdapter = (item.attachedImages.adapter as? AngryFormAttachedImagesAdapter)
                        if (imagesAdapter == null) {
                            imagesAdapter = AngryFormAttachedImagesAdapter()
                            imagesAdapter.attachDelegate(this@Files)
                            item.attachedImages.also {
                                it.adapter = imagesAdapter
                                it.addItemDecoration(Decorator(Decorator.Orientation.Horizontal))
                            }
                        }

                        // Stores the holder's adapter on the bound item instance, then shows this
                        // item's images through it.
                        this.setImagesAdapter(imagesAdapter)
                        this.getImagesAdapter()?.submitList(this.images)

                        // The same reuse rule as for images applies to the documents list, with a
                        // vertical decoration.
                        var filesAdapter = (item.attachedFiles.adapter as? AngryFormAttachedFilesAdapter)
                        if (filesAdapter == null) {
                            filesAdapter = AngryFormAttachedFilesAdapter()
                            filesAdapter.attachDelegate(this@Files)
                            item.attachedFiles.also {
                                it.adapter = filesAdapter
                                it.addItemDecoration(Decorator(Decorator.Orientation.Vertical))
                            }
                        }

                        this.setFilesAdapter(filesAdapter)
                        this.getFilesAdapter()?.submitList(this.files)

                        // Runs last, after both lists are filled, because it counts both
                        // attachment lists.
                        showHideAddButton()
                    }
                }

            /**
             * Builds the new state without touching the bound item. For example, images [a, b, c]
             * and position 1 give [a, c]. minus drops the first element equal to the one at that
             * position.
             */
            override fun removeImageClicked(position: Int) {
                files?.run {
                    val mutableList = images.minus(images[position]) as MutableList<Uri>
                    val updatedFiles = this.copy(images = mutableList)
                    angryFormAdapterDelegate?.attachedImageRemoved(id, name, updatedFiles)
                }
            }

            /**
             * Same as for images: a copy with the document at the given position removed is passed
             * to the delegate.
             */
            override fun removeFileClicked(position: Int) {
                files?.run {
                    val mutableList = files.minus(files[position]) as MutableList<DomainFile>
                    val updatedFiles = this.copy(files = mutableList)
                    angryFormAdapterDelegate?.attachedFileRemoved(id, name, updatedFiles)
                }
            }

            /**
             * With no max the add button is styled, and enabled unless locked. Otherwise files and images count
             * together toward the limit. For example, max 3 with 2 files and 1 image hides the
             * button, and 1 file and 1 image shows it.
             */
            private fun showHideAddButton() {
                files?.run {
                    item.run {
                        // Only the branch without max styles the button. With max set, the enabled
                        // state stays as the bind set it from locked.
                        if (max == null) {
                            attach.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_denim))
                            icon.setTint(R.color.color_denim)
                            if (locked != true) attachContainer.enable()
                        } else {
                            if (files.size + images.size >= max!!) {
                                attachContainer.gone()
                            } else {
                                attachContainer.visible()
                            }
                        }
                    }
                }
            }

            /**
             * Forwards a tap on an attached item from either nested adapter to the form delegate.
             */
            override fun onFileClicked(file: Uri) {
                angryFormAdapterDelegate?.openAttachedFileClicked(file)
            }
        }

        /**
         * Map row holder: shows the text, colours private rows and opens the map on tap.
         */
        class MapPointer(
            private val item: ItemAngryFormMapPointerBinding,
            private val angryFormAdapterDelegate: AngryFormAdapterDelegate?
        ) : ViewHolder(item.root) {
            var mapPointer: AngryFormItem.MapPointer? = null
                set(value) {
                    value?.run {
                        field = this

                        item.content.text = this.content

                        if (isPrivate) {
                            item.root.setBackgroundColor(itemView.resources.getColor(R.color.color_orange_white, null))
                        } else {
                            item.root.setBackgroundColor(Color.TRANSPARENT)
                        }

                        itemView.setOnClickListener {
                            // If any of the three ids is missing, the tap does nothing.
                            // Coordinates that are missing or not numeric become zero; for
                            // example, an xField default of "41.3" gives 41.3 and "abc" gives 0.0.
                            if (this.districtId != null && this.cityNameId != null && this.addressId != null) {
                                angryFormAdapterDelegate?.mapPointerClicked(
                                    this.districtId,
                                    this.cityNameId,
                                    this.addressId,
                                    this.xField?.default?.toDoubleOrNull() ?: 0.0,
                                    this.yField?.default?.toDoubleOrNull() ?: 0.0,
                                    this.zField?.default?.toFloatOrNull() ?: 0.0F,
                                )
                            }
                        }
                    }
                }
        }

        /**
         * Holder for paragraphs; a null content leaves the text empty.
         */
        class Paragraph(
            private val item: ItemAngryFormParagraphBinding,
            private val angryFormAdapterDelegate: AngryFormAdapterDelegate?
        ) : ViewHolder(item.root) {
            var paragraph: AngryFormItem.Paragraph? = null
                set(value) {
                    value?.run {
                        field = this
                        item.content.text = this.content

                        if (this.isPrivate) {
                            item.root.setBackgroundColor(itemView.resources.getColor(R.color.color_orange_white, null))
                        } else {
                            item.root.setBackgroundColor(Color.TRANSPARENT)
                        }
                    }
                }
        }

        /**
         * Holder for publicity labels: sets the text, the required mark and the background colour.
         */
        class PublicityLabel(private val item: ItemAngryFormPublicityLabelBinding) : ViewHolder(item.root) {
            var publicityLabel: AngryFormItem.PublicityLabel? = null
                set(value) {
                    value?.run {
                        field = this
                        item.content.text = this.content
                        if (this.required) {
                            item.content.markAsRequired()
                        }

                        if (this.isPrivate) {
                            item.root.setBackgroundColor(itemView.resources.getColor(R.color.color_orange_white, null))
                        } else {
                            item.root.setBackgroundColor(Color.TRANSPARENT)
                        }
                    }
                }
        }

        /**
         * Option group holder. It rebuilds its buttons on each bind and reports the value of the
         * checked option.
         */
        class Radio(
            private val item: ItemAngryFormRadioBinding,
            private val angryFormAdapterDelegate: AngryFormAdapterDelegate?
        ) : ViewHolder(item.root) {
            var radio: AngryFormItem.Radio? = null
                set(value) {
                    value?.run {
                        field = this

                        label?.run {
                            item.title.text = this
                            item.title.visible()
                        } ?: run {
                            item.title.gone()
                        }

                        if (isPrivate) {
                            item.root.setBackgroundColor(itemView.resources.getColor(R.color.color_orange_white, null))
                        } else {
                            item.root.setBackgroundColor(Color.TRANSPARENT)
                        }

                        // A null locked keeps the group enabled. Each button below is also enabled
                        // or disabled on its own, since the group's flag alone does not reach its
                        // children.
                        item.radioGroup.isEnabled = !(value.locked ?: false)
                        // Each option becomes its own RadioButton. The option value is kept in
                        // hint, and the text shows only the label. A holder can be bound again, so
                        // the buttons are rebuilt and the option of internalValue is checked.
                        item.radioGroup.setOnCheckedChangeListener(null)
                        item.radioGroup.removeAllViews()
                        // Resets the group's checked id so the new buttons start unchecked.
                        item.radioGroup.clearCheck()
                        this.options?.forEach {
                            (View.inflate(itemView.context, R.layout.element_radio, null) as RadioButton).also { radioButton ->
                                radioButton.text = it.label
                                radioButton.hint = it.value
                                radioButton.setStatesColor(R.color.color_denim, R.color.color_alto_dark)
                                radioButton.isEnabled = !(value.locked ?: false)
                                item.radioGroup.addView(radioButton)
                                // This check runs while the listener is detached, so restoring the
                                // saved choice is not reported as a selection.
                                if (it.value == internalValue) item.radioGroup.check(radioButton.id)
                            }
                        }

                        // Attached only after the buttons are rebuilt, so the listener fires only
                        // for user taps. It reports the option value kept in the button's hint.
                        item.radioGroup.setOnCheckedChangeListener { group, id ->
                            val radioButton: RadioButton = group.findViewById(id)
                            angryFormAdapterDelegate?.radioSelected(this.id, this.name, radioButton.hint.toString())
                        }
                    }
                }
        }

        /**
         * Single-line text field holder. Each bind restores the text, the label and the error
         * state, then reports every later edit to the delegate.
         */
        class Simple(private val item: ItemAngryFormSimpleBinding, private val angryFormAdapterDelegate: AngryFormAdapterDelegate?): ViewHolder(item.root) {
            var simple: AngryFormItem.Simple? = null
                set(value) {
                    value?.let {
                        field = it
                        // A null locked keeps the field editable.
                        if (it.locked != null) item.text.isEnabled = !it.locked else item.text.isEnabled = true
                        // A hidden field collapses to 0 by 0, and a visible one gets its
                        // full-width parameters back after being recycled from a hidden row.
                        if (it.isVisible) {
                            itemView.visibility = View.VISIBLE
                            itemView.layoutParams = RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT
                            )
                        } else {
                            itemView.visibility = View.GONE
                            itemView.layoutParams =
                                RecyclerView.LayoutParams(0, 0)
                        }

                        if (it.isPrivate) {
                            item.root.setBackgroundColor(
                                itemView.resources.getColor(
                                    R.color.color_orange_white,
                                    null
                                )
                            )
                            Glide.with(itemView.context).load(R.drawable.ic_private_field)
                                .into(item.privacyIcon)
                        } else {
                            item.root.setBackgroundColor(Color.TRANSPARENT)
                            Glide.with(itemView.context).load(R.drawable.ic_public_field)
                                .into(item.privacyIcon)
                        }

                        item.text.hint = it.placeholder
                        // Removes the watchers of earlier binds first. Otherwise setText below
                        // would fire a watcher holding the previous item's id and report that text
                        // under the wrong field.
                        item.text.removeAllTextWatchers()
                        // Set before the new watcher is added, so restoring the text is not
                        // reported as an edit.
                        item.text.setText(it.internalValue ?: it.default)
                        // Without a label the placeholder container is hidden and its text is
                        // cleared for recycled holders.
                        if (it.label != null) {
                            item.placeholder.text = it.label
                            if (it.required == true) item.placeholder.markAsRequired()
                            item.placeholderContainer.visible()
                        } else {
                            item.placeholder.text = ""
                            item.placeholderContainer.gone()
                        }

                        item.text.addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                            }

                            override fun afterTextChanged(s: Editable?) {
                                // Keeps focus in this field while it is edited.
                                item.text.requestFocusFromTouch()
                                // Typing clears the error, but clearing the text does not bring
                                // the error back; only a rebind with isValid false does.
                                if (!s.isNullOrBlank()) item.container.error = null
                                // Reports every change, including an empty string, under the item
                                // captured by this bind.
                                angryFormAdapterDelegate?.simpleTextChanged(
                                    it.id,
                                    it.name,
                                    s.toString()
                                )
                            }
                        })

                        // Runs last, after the watcher is attached, so the error state of the item
                        // wins over anything set earlier in the bind.
                        if (!it.isValid) {
                            item.container.error =
                                itemView.context.getString(R.string.report_problem_required_field)
                        } else {
                            item.container.error = null
                        }
                    }
                }
        }

        /**
         * Same binding as the Simple holder on the same layout, plus a Cyrillic input filter.
         */
        class SimpleCyrillic(private val item: ItemAngryFormSimpleBinding, private val angryFormAdapterDelegate: AngryFormAdapterDelegate?): ViewHolder(item.root) {
            var simpleCyrillic: AngryFormItem.SimpleCyrillic? = null
                set(value) {
                    value?.let {
                        field = it
                        // A null locked keeps the field editable.
                        if (it.locked != null) item.text.isEnabled = !it.locked else item.text.isEnabled = true
                        // A hidden field collapses to 0 by 0, and a visible one gets its
                        // full-width parameters back.
                        if (it.isVisible) {
                            itemView.visibility = View.VISIBLE
                            itemView.layoutParams = RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT
                            )
                        } else {
                            itemView.visibility = View.GONE
                            itemView.layoutParams =
                                RecyclerView.LayoutParams(0, 0)
                        }

                        if (it.isPrivate) {
                            item.root.setBackgroundColor(
                                itemView.resources.getColor(
                                    R.color.color_orange_white,
                                    null
                                )
                            )
                            Glide.with(itemView.context).load(R.drawable.ic_private_field)
                                .into(item.privacyIcon)
                        } else {
                            item.root.setBackgroundColor(Color.TRANSPARENT)
                            Glide.with(itemView.context).load(R.drawable.ic_public_field)
                                .into(item.privacyIcon)
                        }

                        item.text.hint = it.placeholder
                        // Removes earlier watchers so that setText below does not report under a
                        // previous item's id.
                        item.text.removeAllTextWatchers()
                        // Set before the new watcher is added, so restoring the text is not
                        // reported as an edit.
                        item.text.setText(it.internalValue ?: it.default)
                        if (it.label != null) {
                            item.placeholder.text = it.label
                            if (it.required == true) item.placeholder.markAsRequired()
                            item.placeholderContainer.visible()
                        } else {
                            item.placeholder.text = ""
                            item.placeholderContainer.gone()
                        }

                        // Added before the watcher, so afterTextChanged reports the text as the
                        // filter leaves it.
                        item.text.addCyrillicFilter()
                        item.text.addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                            }

                            override fun afterTextChanged(s: Editable?) {
                                item.text.requestFocusFromTouch()
                                // Typing clears the error, while clearing the text leaves the
                                // error state unchanged until the next bind.
                                if (!s.isNullOrBlank()) item.container.error = null
                                // Reports every change, including an empty string, under the item
                                // captured by this bind.
                                angryFormAdapterDelegate?.simpleTextChanged(
                                    it.id,
                                    it.name,
                                    s.toString()
                                )
                            }
                        })

                        // Runs last, so the item's isValid decides the error shown after binding.
                        if (!it.isValid) {
                            item.container.error =
                                itemView.context.getString(R.string.report_problem_required_field)
                        } else {
                            item.container.error = null
                        }
                    }
                }
        }

        /**
         * Same binding steps as the Simple holder, applied to the rich text layout, without an
         * input filter.
         */
        class SimpleRich(
            private val item: ItemAngryFormSimpleRichBinding,
            private val angryFormAdapterDelegate: AngryFormAdapterDelegate?
        ) : ViewHolder(item.root) {
            var simpleRich: AngryFormItem.SimpleRich? = null
                set(value) {
                    value?.let {
                        field = it
                        // A null locked keeps the field editable.
                        if (it.locked != null) item.text.isEnabled = !it.locked else item.text.isEnabled = true
                        // A hidden field collapses to 0 by 0, and a visible one gets its
                        // full-width parameters back.
                        if (it.isVisible) {
                            itemView.visibility = View.VISIBLE
                            itemView.layoutParams = RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT
                            )
                        } else {
                            itemView.visibility = View.GONE
                            itemView.layoutParams =
                                RecyclerView.LayoutParams(0, 0)
                        }

                        if (it.isPrivate) {
                            item.root.setBackgroundColor(
                                itemView.resources.getColor(
                                    R.color.color_orange_white,
                                    null
                                )
                            )
                            Glide.with(itemView.context).load(R.drawable.ic_private_field)
                                .into(item.privacyIcon)
                        } else {
                            item.root.setBackgroundColor(Color.TRANSPARENT)
                            Glide.with(itemView.context).load(R.drawable.ic_public_field)
                                .into(item.privacyIcon)
                        }

                        item.text.hint = it.placeholder
                        // Removes earlier watchers so that setText below does not report under a
                        // previous item's id.
                        item.text.removeAllTextWatchers()
                        // Set before the new watcher is added, so restoring the text is not
                        // reported as an edit.
                        item.text.setText(it.internalValue ?: it.default)
                        if (it.label != null) {
                            item.placeholder.text = it.label
                            if (it.required == true) item.placeholder.markAsRequired()
                            item.placeholderContainer.visible()
                        } else {
                            item.placeholder.text = ""
                            item.placeholderContainer.gone()
                        }

                        item.text.addTextChangedListener(object : TextWatcher {
                            override fun beforeTextChanged(
                                s: CharSequence?,
                                start: Int,
                                count: Int,
                                after: Int
                            ) {
                            }

                            override fun onTextChanged(
                                s: CharSequence?,
                                start: Int,
                                before: Int,
                                count: Int
                            ) {
                            }

                            override fun afterTextChanged(s: Editable?) {
                                item.text.requestFocusFromTouch()
                                // Typing clears the error, while clearing the text leaves the
                                // error state unchanged until the next bind.
                                if (!s.isNullOrBlank()) item.container.error = null
                                // Reports every change, including an empty string, under the item
                                // captured by this bind.
                                angryFormAdapterDelegate?.simpleTextChanged(
                                    it.id,
                                    it.name,
                                    s.toString()
                                )
                            }
                        })

                        // Runs last, so the item's isValid decides the error shown after binding.
                        if (!it.isValid) {
                            item.container.error =
                                itemView.context.getString(R.string.report_problem_required_field)
                        } else {
                            item.container.error = null
                        }
                    }
                }
        }

        /**
         * Dropdown holder. It shows the chosen label and asks the delegate to present the options
         * when tapped; the choice comes back as a new item.
         */
        class Select(private val item: ItemAngryFormSelectBinding, private val angryFormAdapterDelegate: AngryFormAdapterDelegate?): ViewHolder(item.root) {
            var select: AngryFormItem.Select? = null
                set(value) {
                    // A hidden dropdown collapses to 0 by 0, and a visible one gets its full-width
                    // parameters back.
                    value?.let {
                        field = it
                        if (it.isVisible) {
                            itemView.visibility = View.VISIBLE
                            itemView.layoutParams = RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT
                            )
                        } else {
                            itemView.visibility = View.GONE
                            itemView.layoutParams =
                                RecyclerView.LayoutParams(0, 0)
                        }

                        if (it.isPrivate) {
                            item.root.setBackgroundColor(
                                itemView.resources.getColor(
                                    R.color.color_orange_white,
                                    null
                                )
                            )
                            Glide.with(itemView.context).load(R.drawable.ic_private_field)
                                .into(item.privacyIcon)
                        } else {
                            item.root.setBackgroundColor(Color.TRANSPARENT)
                            Glide.with(itemView.context).load(R.drawable.ic_public_field)
                                .into(item.privacyIcon)
                        }

                        // A null locked keeps the input enabled.
                        if (it.locked != null) item.input.isEnabled = !it.locked else item.input.isEnabled = true

                        // Unlike the text fields, a blank label also hides the label container.
                        if (!it.label.isNullOrBlank()) {
                            item.labelContainer.visible()
                            item.label.text = it.label
                            if (it.required == true) item.label.markAsRequired()
                        } else {
                            item.labelContainer.gone()
                        }
                        // defaultOption takes priority over placeholder as the hint.
                        item.input.hint = it.defaultOption ?: it.placeholder
                        // A null selectedValue empties the input, so the hint shows.
                        item.input.setText(it.selectedValue)

                        // The listener reads the holder's current item rather than the one
                        // captured here. The label, or else defaultOption, or else an empty
                        // string, goes out as item, and the row position goes out as groupBy.
                        item.input.setOnClickListener {
                            angryFormAdapterDelegate?.selectClicked(
                                schemaId = select!!.id,
                                schemaName = select!!.name,
                                option = select!!.options ?: listOf(),
                                item = select!!.label ?: select!!.defaultOption ?: "",
                                groupBy = absoluteAdapterPosition
                            )
                            // The error is cleared as soon as the picker is requested, before any
                            // option is chosen.
                            item.container.error = null
                        }

                        // Runs last, so the item's isValid decides the error shown after binding.
                        if (!it.isValid) {
                            item.container.error = itemView.context.getString(R.string.report_problem_required_field)
                        } else {
                            item.container.error = null
                        }
                    }
                }
        }

        /**
         * Notice holder: shows the title, or the default warning string when there is none, and
         * the content.
         */
        class WarningLabel(
            private val item: ItemAngryFormWarningLabelBinding
        ): ViewHolder(item.root) {
            var warningLabel: AngryFormItem.WarningLabel? = null
                set(value) {
                    value?.let {
                        field = it
                        item.title.text = it.title ?: itemView.context.getString(R.string.report_problem_warning_default)
                        item.content.text = it.content
                    }
                }
        }


    }

    /**
     * Stays null until attachAngryFormAdapterDelegate is called, and every holder created before
     * that gets null.
     */
    private var angryFormAdapterDelegate: AngryFormAdapterDelegate? = null

    /**
     * Holders copy the delegate when they are created. It must be attached before the first layout
     * pass, or the holders created earlier keep null and report no clicks or edits.
     */
    fun attachAngryFormAdapterDelegate(angryFormAdapterDelegate: AngryFormAdapterDelegate) {
        this.angryFormAdapterDelegate = angryFormAdapterDelegate
    }

    /**
     * The when must name every subtype of the sealed AngryFormItem. Adding a subtype therefore
     * needs a new enum entry here, a holder in onCreateViewHolder and a branch in
     * onBindViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is AngryFormItem.Simple -> AngryFormViewType.Simple
            is AngryFormItem.SimpleRich -> AngryFormViewType.SimpleRich
            is AngryFormItem.SimpleCyrillic -> AngryFormViewType.SimpleCyrillic
            is AngryFormItem.Radio -> AngryFormViewType.Radio
            is AngryFormItem.Files -> AngryFormViewType.Files
            is AngryFormItem.CheckBox -> AngryFormViewType.CheckBox
            is AngryFormItem.Select -> AngryFormViewType.Select
            is AngryFormItem.Paragraph -> AngryFormViewType.Paragraph
            is AngryFormItem.PublicityLabel -> AngryFormViewType.PublicityLabel
            is AngryFormItem.CustomLabel -> AngryFormViewType.CustomLabel
            is AngryFormItem.FieldsGroupLabel -> AngryFormViewType.FieldsGroupLabel
            is AngryFormItem.MapPointer -> AngryFormViewType.MapPointer
            is AngryFormItem.WarningLabel -> AngryFormViewType.WarningLabel
        }.ordinal
    }

    /**
     * Each branch inflates its binding against the parent without attaching it, since RecyclerView
     * adds the view itself, and hands over the delegate as it is at this moment.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Turns the int back into the enum entry whose ordinal getItemViewType returned.
        return when (viewType.enumValue<AngryFormViewType>()) {
            AngryFormViewType.Simple -> ViewHolder.Simple(
                item = ItemAngryFormSimpleBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                angryFormAdapterDelegate = angryFormAdapterDelegate
            )

            AngryFormViewType.SimpleRich -> ViewHolder.SimpleRich(
                item = ItemAngryFormSimpleRichBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                angryFormAdapterDelegate = angryFormAdapterDelegate,
            )

            AngryFormViewType.SimpleCyrillic -> ViewHolder.SimpleCyrillic(
                item = ItemAngryFormSimpleBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                angryFormAdapterDelegate = angryFormAdapterDelegate
            )

            AngryFormViewType.Radio -> ViewHolder.Radio(
                item = ItemAngryFormRadioBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                angryFormAdapterDelegate = angryFormAdapterDelegate,
            )

            AngryFormViewType.Files -> ViewHolder.Files(
                ItemAngryFormFilesBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                angryFormAdapterDelegate,
            )

            AngryFormViewType.CheckBox -> ViewHolder.CheckBox(
                item = ItemAngryFormCheckboxBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                angryFormAdapterDelegate = angryFormAdapterDelegate,
            )

            AngryFormViewType.Select -> ViewHolder.Select(
                item = ItemAngryFormSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                angryFormAdapterDelegate = angryFormAdapterDelegate,
            )

            AngryFormViewType.Paragraph -> ViewHolder.Paragraph(
                ItemAngryFormParagraphBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                angryFormAdapterDelegate,
            )

            AngryFormViewType.PublicityLabel -> ViewHolder.PublicityLabel(
                item = ItemAngryFormPublicityLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            )

            AngryFormViewType.CustomLabel -> ViewHolder.CustomLabel(
                item = ItemAngryFormCustomLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            )

            AngryFormViewType.FieldsGroupLabel -> ViewHolder.FieldsGroupLabel(
                item = ItemFieldsGroupLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            )

            AngryFormViewType.MapPointer -> ViewHolder.MapPointer(
                item = ItemAngryFormMapPointerBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                angryFormAdapterDelegate = angryFormAdapterDelegate,
            )

            AngryFormViewType.WarningLabel -> ViewHolder.WarningLabel(
                item = ItemAngryFormWarningLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder's class decides which cast runs. That only holds while getItemViewType and
        // onCreateViewHolder pair each item type with its own holder; otherwise the cast throws
        // ClassCastException. Assigning the holder's property binds the row.
        when (holder) {
            is ViewHolder.Simple -> holder.simple = getItem(position) as AngryFormItem.Simple
            is ViewHolder.SimpleRich -> holder.simpleRich = getItem(position) as AngryFormItem.SimpleRich
            is ViewHolder.SimpleCyrillic -> holder.simpleCyrillic = getItem(position) as AngryFormItem.SimpleCyrillic
            is ViewHolder.Radio -> holder.radio = getItem(position) as AngryFormItem.Radio
            is ViewHolder.Files -> holder.files = getItem(position) as AngryFormItem.Files
            is ViewHolder.CheckBox -> holder.checkBox = getItem(position) as AngryFormItem.CheckBox
            is ViewHolder.Paragraph -> holder.paragraph = getItem(position) as AngryFormItem.Paragraph
            is ViewHolder.PublicityLabel -> holder.publicityLabel = getItem(position) as AngryFormItem.PublicityLabel
            is ViewHolder.CustomLabel -> holder.customLabel = getItem(position) as AngryFormItem.CustomLabel
            is ViewHolder.FieldsGroupLabel -> holder.fieldsGroupLabel = getItem(position) as AngryFormItem.FieldsGroupLabel
            is ViewHolder.Select -> holder.select = getItem(position) as AngryFormItem.Select
            is ViewHolder.MapPointer -> holder.mapPointer = getItem(position) as AngryFormItem.MapPointer
            is ViewHolder.WarningLabel -> holder.warningLabel = getItem(position) as AngryFormItem.WarningLabel
        }
    }

    /**
     * diffCallback lives here because the superclass constructor call needs it before any instance
     * member exists.
     */
    companion object {
        /**
         * Shared by every adapter instance. It holds no state, so sharing it is harmless.
         */
        val diffCallback = object : DiffUtil.ItemCallback<AngryFormItem>() {
            // A row is the same when it is of the same kind with the same id and key. Paragraphs
            // have no id and are matched by their key, the block name.
            override fun areItemsTheSame(oldItem: AngryFormItem, newItem: AngryFormItem): Boolean {
                return oldItem::class == newItem::class &&
                        oldItem.uuid == newItem.uuid &&
                        oldItem.key == newItem.key
            }

            // Contents are compared with the items' own equals, which several kinds narrow to the
            // fields their row shows (for example Simple: name, visibility, validity and value).
            override fun areContentsTheSame(
                oldItem: AngryFormItem,
                newItem: AngryFormItem
            ): Boolean {
                return oldItem == newItem
            }
        }
    }
}
