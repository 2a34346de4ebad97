package com.daldavo.mobile.ui.report_problem.angry_form.step.adapter

import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.daldavo.core.extensions.enumValue
import com.daldavo.domain.models.file.DomainFile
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

// List adapter that creates, binds and diffs the rows of the angry form.
class AngryFormAdapter : ListAdapter<AngryFormAdapter.AngryFormItem, AngryFormAdapter.ViewHolder>(diffUtils) {

    /**
     * Rows are typed by this enum's ordinal, so getItemViewType and onCreateViewHolder both depend
     * on this order. Adding or reordering entries shifts the numbers, but both sides stay
     * consistent because they read the same enum.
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

    /**
     * id, isFocusable and isVisible are shared by every row so that the adapter and its delegate
     * can treat rows alike. Items are compared whole by areContentsTheSame.
     */
    sealed class AngryFormItem(open val id: String, open val isFocusable: Boolean, open val isVisible: Boolean) {

        data class PublicityLabel(
            override val id: String,
            override val isFocusable: Boolean,
            override val isVisible: Boolean,
            val isCheckboxChecked: Boolean,
            val onMainActionsAlgorithmClicked: () -> Unit,
            val onCheckClicked: (Boolean) -> Unit,
        ) : AngryFormItem(id, isFocusable, isVisible)

        data class CustomLabel(
            override val id: String,
            override val isFocusable: Boolean,
            override val isVisible: Boolean,
            val label: String,
            val description: String,
        ) : AngryFormItem(id, isFocusable, isVisible)

        data class FieldsGroupLabel(
            override val id: String,
            override val isFocusable: Boolean,
            override val isVisible: Boolean,
            val fieldIds: List<String>,
            val label: String,
        ) : AngryFormItem(id, isFocusable, isVisible)

        data class Simple(
            override val id: String,
            override val isFocusable: Boolean,
            override val isVisible: Boolean,
            val label: String,
            val internalValue: String,
            val displayValue: String,
            val hint: String,
            val errorText: CharSequence?,
            val onInternalValueChanged: (String) -> Unit,
        ) : AngryFormItem(id, isFocusable, isVisible)

        data class MapPointer(
            override val id: String,
            override val isFocusable: Boolean,
            override val isVisible: Boolean,
            val label: String,
            val latitude: Double?,
            val longitude: Double?,
            val hint: String,
            val onLatitudeChanged: (String?) -> Unit,
            val onLongitudeChanged: (String?) -> Unit,
            val errorText: CharSequence?,
            val onSelected: () -> Unit,
        ) : AngryFormItem(id, isFocusable, isVisible)

        data class SimpleCyrillic(
            override val id: String,
            override val isFocusable: Boolean,
            override val isVisible: Boolean,
            val label: String,
            val internalValue: String,
            val hint: String,
            val helperText: CharSequence? = null,
            val errorText: CharSequence?,
            val onInternalValueChanged: (String?) -> Unit,
        ) : AngryFormItem(id, isFocusable, isVisible)

        data class SimpleRich(
            override val id: String,
            override val isFocusable: Boolean,
            override val isVisible: Boolean,
            val label: String,
            val internalValue: String,
            val hint: String,
            val helperText: CharSequence? = null,
            val errorText: CharSequence?,
            val onInternalValueChanged: (String?) -> Unit,
        ) : AngryFormItem(id, isFocusable, isVisible)

        data class Radio(
            override val id: String,
            override val isFocusable: Boolean,
            override val isVisible: Boolean,
            val label: String,
            val options: List<String>,
            val internalValue: String?,
            val errorText: CharSequence?,
            val onInternalValueChanged: (String?) -> Unit,
        ) : AngryFormItem(id, isFocusable, isVisible)

        data class Files(
            override val id: String,
            override val isFocusable: Boolean,
            override val isVisible: Boolean,
            val label: String,
            val isFileLoading: Boolean,
            val images: List<Uri>,
            val files: List<DomainFile>,
            val hint: String,
            val errorText: CharSequence?,
            val onAddImagesClicked: () -> Unit,
            val onAddFilesClicked: () -> Unit,
        ) : AngryFormItem(id, isFocusable, isVisible)

        data class CheckBox(
            override val id: String,
            override val isFocusable: Boolean,
            override val isVisible: Boolean,
            val label: String,
            val isChecked: Boolean,
            val errorText: CharSequence?,
            val onInternalValueChanged: (Boolean) -> Unit,
        ) : AngryFormItem(id, isFocusable, isVisible)

        data class Select(
            override val id: String,
            override val isFocusable: Boolean,
            override val isVisible: Boolean,
            val label: String,
            val options: List<Pair<String, String>>,
            val internalValue: String?,
            val displayValue: String?,
            val errorText: CharSequence?,
            val onInternalValueChanged: (String?) -> Unit,
        ) : AngryFormItem(id, isFocusable, isVisible)

        data class Paragraph(
            override val id: String,
            override val isFocusable: Boolean,
            override val isVisible: Boolean,
            val text: String,
        ) : AngryFormItem(id, isFocusable, isVisible)

        data class WarningLabel(
            override val id: String,
            override val isFocusable: Boolean,
            override val isVisible: Boolean,
            val errorText: String,
        ) : AngryFormItem(id, isFocusable, isVisible)
    }

    sealed class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        class CustomLabel(binding: ItemAngryFormCustomLabelBinding) : ViewHolder(binding.root) {

            /**
             * The layout root must itself be a TextView, since the cast is unchecked. Label and
             * description are shown on two lines.
             */
            fun setCustomLabel(item: AngryFormItem.CustomLabel) {
                (itemView as TextView).text = "${item.label}\n${item.description}"
            }
        }

        class FieldsGroupLabel(binding: ItemFieldsGroupLabelBinding) : ViewHolder(binding.root) {

            fun setFieldsGroupLabel(item: AngryFormItem.FieldsGroupLabel) {
                (itemView as TextView).text = item.label
            }
        }

        class PublicityLabel(private val binding: ItemAngryFormPublicityLabelBinding) : ViewHolder(binding.root) {

            fun setPublicityLabel(item: AngryFormItem.PublicityLabel) = with(itemView) {
                val mainActionsAlgorithm = context.getString(R.string.angry_form_main_actions_algorithm)
                val mainActionsFullText = context.getString(R.string.angry_form_publicity_label_checkbox_label, mainActionsAlgorithm)
                val mainActionsSpannable = SpannableString(mainActionsFullText)
                val constraint = mainActionsFullText.indexOf(mainActionsAlgorithm)
                // Only the algorithm text is clickable; SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed
                // at either edge outside the span.
                mainActionsSpannable.setSpan(
                    object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            item.onMainActionsAlgorithmClicked()
                        }
                    },
                    constraint,
                    constraint + mainActionsAlgorithm.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                )

                binding.angryFormPublicityLabel.text = context.getString(R.string.report_problem_angry_form_intro_publicity)
                binding.angryFormPublicityLabel.movementMethod = LinkMovementMethod.getInstance()

                binding.angryFormPublicityLabelCheckbox.text = mainActionsSpannable
                // Without LinkMovementMethod the ClickableSpan never receives touches, and a tap
                // would only toggle the checkbox.
                binding.angryFormPublicityLabelCheckbox.movementMethod = LinkMovementMethod.getInstance()
                binding.angryFormPublicityLabelCheckbox.isChecked = item.isCheckboxChecked
                binding.angryFormPublicityLabelCheckbox.setOnCheckedChangeListener { _, isChecked ->
                    item.onCheckClicked(isChecked)
                }
            }
        }

        class CheckBox(
            private val binding: ItemAngryFormCheckboxBinding,
            private val delegate: AngryFormAdapterDelegate?,
        ) : ViewHolder(binding.root) {

            private var currentCheckedChangeListener: CompoundButton.OnCheckedChangeListener? = null

            fun setCheckBox(item: AngryFormItem.CheckBox) = with(binding.angryFormItemCheckbox) {
                // The old listener is removed first. Otherwise setting isChecked on a recycled
                // holder would report the new item's state through the previous item's callback.
                setOnCheckedChangeListener(null)
                text = item.label
                isChecked = item.isChecked
                error = item.errorText

                currentCheckedChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
                    item.onInternalValueChanged(isChecked)
                }
                // The listener is installed only after isChecked is assigned, so binding never
                // triggers onInternalValueChanged.
                setOnCheckedChangeListener(currentCheckedChangeListener)

                // This reads error back from the view after assigning errorText. A row with an
                // error asks the delegate to scroll to it on every bind.
                if (error != null) delegate?.scrollToError(this)
            }
        }

        class Simple(
            private val binding: ItemAngryFormSimpleBinding,
            private val delegate: AngryFormAdapterDelegate?,
        ) : ViewHolder(binding.root) {

            /**
             * The delegate is built once per holder and reused across binds. Each bind only pushes
             * the new values into it, and AllowedCharacters is the filter for this row type.
             */
            private val angryFormSimpleInputDelegate = AngryFormSimpleInputDelegate(
                textInputEditText = binding.angryFormItemSimpleEditText,
                angryFormAdapterDelegate = delegate,
                inputFilters = arrayOf(AllowedCharacters),
            )

            fun setSimple(item: AngryFormItem.Simple) = with(binding) {
                angryFormItemSimpleInputLayout.hint = item.hint
                delegate?.focusLatestFocused(angryFormItemSimpleEditText, item.isFocusable)
                delegate?.scrollToError(angryFormItemSimpleEditText, item.errorText)
                angryFormSimpleInputDelegate.setSimple(
                    label = item.label,
                    internalValue = item.internalValue,
                    displayValue = item.displayValue,
                    errorText = item.errorText,
                    onInternalValueChanged = item.onInternalValueChanged,
                )
            }

            override fun getFocusedView(): View? = binding.angryFormItemSimpleEditText
        }

        class SimpleRich(
            private val binding: ItemAngryFormSimpleRichBinding,
            private val delegate: AngryFormAdapterDelegate?,
        ) : ViewHolder(binding.root) {

            private val angryFormSimpleRichInputDelegate = AngryFormSimpleRichInputDelegate(
                inputLayout = binding.angryFormItemSimpleRichInputLayout,
                editText = binding.angryFormItemSimpleRichEditText,
                angryFormAdapterDelegate = delegate,
                inputFilters = arrayOf(AllowedCharacters),
            )

            fun setSimpleRich(item: AngryFormItem.SimpleRich) = with(binding) {
                angryFormItemSimpleRichInputLayout.hint = item.hint
                delegate?.focusLatestFocused(angryFormItemSimpleRichEditText, item.isFocusable)
                // Unlike Simple, the scroll target is the input layout rather than the edit text.
                delegate?.scrollToError(angryFormItemSimpleRichInputLayout, item.errorText)
                angryFormSimpleRichInputDelegate.setSimpleRich(
                    label = item.label,
                    helperText = item.helperText,
                    internalValue = item.internalValue,
                    errorText = item.errorText,
                    onInternalValueChanged = item.onInternalValueChanged,
                )
            }

            override fun getFocusedView(): View? = binding.angryFormItemSimpleRichEditText
        }

        class SimpleCyrillic(
            private val binding: ItemAngryFormSimpleBinding,
            private val delegate: AngryFormAdapterDelegate?,
        ) : ViewHolder(binding.root) {

            /**
             * This holder uses the same layout as Simple, but its input is limited by
             * CyrillicOnly.
             */
            private val angryFormSimpleInputDelegate = AngryFormSimpleInputDelegate(
                textInputEditText = binding.angryFormItemSimpleEditText,
                angryFormAdapterDelegate = delegate,
                inputFilters = arrayOf(CyrillicOnly),
            )

            fun setSimpleCyrillic(item: AngryFormItem.SimpleCyrillic) = with(binding) {
                angryFormItemSimpleInputLayout.hint = item.hint
                angryFormItemSimpleInputLayout.helperText = item.helperText
                delegate?.focusLatestFocused(angryFormItemSimpleEditText, item.isFocusable)
                delegate?.scrollToError(angryFormItemSimpleEditText, item.errorText)
                // There is no separate display value here, so null is passed and the delegate
                // works from internalValue alone.
                angryFormSimpleInputDelegate.setSimple(
                    label = item.label,
                    internalValue = item.internalValue,
                    displayValue = null,
                    errorText = item.errorText,
                    onInternalValueChanged = item.onInternalValueChanged,
                )
            }

            override fun getFocusedView(): View? = binding.angryFormItemSimpleEditText
        }

        class Paragraph(
            private val binding: ItemAngryFormParagraphBinding,
            private val delegate: AngryFormAdapterDelegate?,
        ) : ViewHolder(binding.root) {

            fun setParagraph(item: AngryFormItem.Paragraph) = with(binding.angryFormItemParagraphTextView) {
                text = item.text
                delegate?.focusLatestFocused(this, item.isFocusable)
            }

            override fun getFocusedView(): View = binding.angryFormItemParagraphTextView
        }

        class Files(
            private val binding: ItemAngryFormFilesBinding,
            private val delegate: AngryFormAdapterDelegate?,
        ) : ViewHolder(binding.root), AngryFormAttachedImagesAdapterDelegate, AngryFormAttachedFilesAdapterDelegate {

            /**
             * Both attachment adapters live as long as the holder. Delete clicks from their rows
             * come back through this holder and are routed to the matching adapter.
             */
            private val angryFormAttachedImagesAdapter = AngryFormAttachedImagesAdapter(this)
            private val angryFormAttachedFilesAdapter = AngryFormAttachedFilesAdapter(this)

            fun setFiles(item: AngryFormItem.Files) = with(binding) {
                delegate?.focusLatestFocused(angryFormItemFilesAddImagesButton, item.isFocusable)
                angryFormItemFilesAddImagesButton.setOnClickListener { item.onAddImagesClicked() }
                angryFormItemFilesAddFilesButton.setOnClickListener { item.onAddFilesClicked() }
                angryFormItemFilesImagesRecyclerView.adapter = angryFormAttachedImagesAdapter
                angryFormItemFilesFilesRecyclerView.adapter = angryFormAttachedFilesAdapter
                angryFormItemFilesFilesRecyclerView.setRemoveInputUnderlineTouchListener()
                angryFormItemFilesLabelTextView.text = item.label
                angryFormItemFilesHintTextView.text = item.hint
                angryFormItemFilesErrorTextView.text = item.errorText

                // submitList diffs against the list already shown, so unchanged attachments keep
                // their views.
                angryFormAttachedImagesAdapter.submitList(item.images)
                angryFormAttachedFilesAdapter.submitList(item.files)
                angryFormItemFilesImageProgressBar.isVisible = item.isFileLoading

                // The error view is hidden when there is no error. When there is one, it is shown
                // before the scroll request so the delegate targets a visible view.
                if (item.errorText != null) {
                    angryFormItemFilesErrorTextView.apply {
                        isVisible = true
                        delegate?.scrollToError(this)
                    }
                } else {
                    angryFormItemFilesErrorTextView.isVisible = false
                }
            }

            override fun onImageDeleteClicked(imageUri: Uri) {
                angryFormAttachedImagesAdapter.onDeleteClicked(imageUri)
            }

            override fun onFileDeleteClicked(domainFile: DomainFile) {
                angryFormAttachedFilesAdapter.onDeleteClicked(domainFile)
            }

            override fun getFocusedView(): View = binding.angryFormItemFilesAddImagesButton
        }

        class Radio(
            private val binding: ItemAngryFormRadioBinding,
            delegate: AngryFormAdapterDelegate?,
        ) : ViewHolder(binding.root) {

            /**
             * uncheckOnSecondClick is set, so tapping the checked option again can clear the
             * answer. onInternalValueChanged accepts null for that reason.
             */
            private val angryFormRadioDelegate = AngryFormRadioDelegate(
                input = binding.angryFormItemRadioInput,
                errorTextView = binding.angryFormItemRadioErrorTextView,
                uncheckOnSecondClick = true,
                angryFormAdapterDelegate = delegate,
            )

            fun setRadio(item: AngryFormItem.Radio) = with(binding) {
                angryFormItemRadioLabelTextView.text = item.label
                angryFormItemRadioErrorTextView.text = item.errorText
                angryFormRadioDelegate.setRadio(
                    options = item.options,
                    radioCheckedInternalValue = item.internalValue,
                    onRadioCheckedChanged = item.onInternalValueChanged,
                    isFocusable = item.isFocusable,
                )
            }

            override fun getFocusedView(): View? = angryFormRadioDelegate.getFocusedView()
        }

        class Select(
            binding: ItemAngryFormSelectBinding,
            delegate: AngryFormAdapterDelegate?,
        ) : ViewHolder(binding.root) {

            private val angryFormSelectDelegate = AngryFormSelectDelegate(
                input = binding.angryFormItemSelectInput,
                angryFormAdapterDelegate = delegate,
            )

            fun setSelect(item: AngryFormItem.Select) {
                angryFormSelectDelegate.setSelect(
                    label = item.label,
                    options = item.options,
                    optionCheckedInternalValue = item.internalValue,
                    optionCheckedDisplayValue = item.displayValue,
                    errorText = item.errorText,
                    onOptionCheckedChanged = item.onInternalValueChanged,
                    isFocusable = item.isFocusable,
                )
            }

            override fun getFocusedView(): View? = angryFormSelectDelegate.getFocusedView()
        }

        class MapPointer(
            private val binding: ItemAngryFormMapPointerBinding,
            delegate: AngryFormAdapterDelegate?,
        ) : ViewHolder(binding.root) {

            private val angryFormMapPointerDelegate = AngryFormMapPointerDelegate(
                latitudeInput = binding.angryFormItemMapPointerLatitudeInput,
                longitudeInput = binding.angryFormItemMapPointerLongitudeInput,
                btnMap = binding.angryFormItemMapPointerBtnMap,
                tvError = binding.angryFormItemMapPointerErrorText,
                inputFilters = arrayOf(PureDigits),
                angryFormAdapterDelegate = delegate,
            )

            fun setMapPointer(item: AngryFormItem.MapPointer) = with(binding) {
                angryFormItemMapPointerLabelText.text = item.label
                // The map button is passed as the view that follows the coordinate inputs.
                // Latitude and longitude may be null, which leaves the fields empty.
                angryFormMapPointerDelegate.setMap(
                    isFocusable = item.isFocusable,
                    followingInputs = listOf(angryFormItemMapPointerBtnMap),
                    onLatitudeChanged = item.onLatitudeChanged,
                    onLongitudeChanged = item.onLongitudeChanged,
                    onSelected = item.onSelected,
                    hint = item.hint,
                    latitude = item.latitude,
                    longitude = item.longitude,
                    errorText = item.errorText,
                )
            }

            override fun getFocusedView(): View? = angryFormMapPointerDelegate.getFocusedView()
        }

        class WarningLabel(binding: ItemAngryFormWarningLabelBinding) : ViewHolder(binding.root) {

            fun setWarningLabel(item: AngryFormItem.WarningLabel) {
                (itemView as TextView).text = item.errorText
                // This is the only holder that applies isVisible; the other rows ignore that field
                // when binding.
                itemView.isVisible = item.isVisible
            }
        }

        /**
         * Rows that hold no input return null here: the label rows, WarningLabel, PublicityLabel
         * and CheckBox.
         */
        open fun getFocusedView(): View? = null
    }

    /**
     * Null until attachAngryFormAdapterDelegate is called. Every use in the holders is null-safe,
     * so rows still bind without it.
     */
    private var angryFormAdapterDelegate: AngryFormAdapterDelegate? = null

    /**
     * Holders copy the delegate when they are created. It must be attached before the first layout
     * pass, or the holders created earlier keep null and skip focus and error scrolling.
     */
    fun attachAngryFormAdapterDelegate(angryFormAdapterDelegate: AngryFormAdapterDelegate) {
        this.angryFormAdapterDelegate = angryFormAdapterDelegate
    }

    /**
     * Returns the ordinal of the matching enum entry, for example Radio gives 3.
     * onCreateViewHolder turns that number back into the entry, so every item subclass needs
     * exactly one entry here and one branch there.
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

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Decodes the ordinal produced by getItemViewType. Simple and SimpleCyrillic inflate the
        // same layout and differ only in the input filter their holder installs.
        return when (viewType.enumValue<AngryFormViewType>()) {
            AngryFormViewType.Simple -> ViewHolder.Simple(
                binding = ItemAngryFormSimpleBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                delegate = angryFormAdapterDelegate
            )

            AngryFormViewType.SimpleRich -> ViewHolder.SimpleRich(
                binding = ItemAngryFormSimpleRichBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                delegate = angryFormAdapterDelegate,
            )

            AngryFormViewType.SimpleCyrillic -> ViewHolder.SimpleCyrillic(
                binding = ItemAngryFormSimpleBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                delegate = angryFormAdapterDelegate
            )

            AngryFormViewType.Radio -> ViewHolder.Radio(
                binding = ItemAngryFormRadioBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                delegate = angryFormAdapterDelegate,
            )

            AngryFormViewType.Files -> ViewHolder.Files(
                ItemAngryFormFilesBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                angryFormAdapterDelegate,
            )

            AngryFormViewType.CheckBox -> ViewHolder.CheckBox(
                binding = ItemAngryFormCheckboxBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                delegate = angryFormAdapterDelegate,
            )

            AngryFormViewType.Select -> ViewHolder.Select(
                binding = ItemAngryFormSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                delegate = angryFormAdapterDelegate,
            )

            AngryFormViewType.Paragraph -> ViewHolder.Paragraph(
                ItemAngryFormParagraphBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                angryFormAdapterDelegate,
            )

            AngryFormViewType.PublicityLabel -> ViewHolder.PublicityLabel(
                binding = ItemAngryFormPublicityLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            )

            AngryFormViewType.CustomLabel -> ViewHolder.CustomLabel(
                binding = ItemAngryFormCustomLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            )

            AngryFormViewType.FieldsGroupLabel -> ViewHolder.FieldsGroupLabel(
                binding = ItemFieldsGroupLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            )

            AngryFormViewType.MapPointer -> ViewHolder.MapPointer(
                binding = ItemAngryFormMapPointerBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                delegate = angryFormAdapterDelegate,
            )

            AngryFormViewType.WarningLabel -> ViewHolder.WarningLabel(
                binding = ItemAngryFormWarningLabelBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            )
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The holder's class decides which cast runs. That only holds while getItemViewType and
        // onCreateViewHolder pair each item type with its own holder; otherwise the cast throws
        // ClassCastException.
        when (holder) {
            is ViewHolder.Simple -> holder.setSimple(getItem(position) as AngryFormItem.Simple)
            is ViewHolder.SimpleRich -> holder.setSimpleRich(getItem(position) as AngryFormItem.SimpleRich)
            is ViewHolder.SimpleCyrillic -> holder.setSimpleCyrillic(getItem(position) as AngryFormItem.SimpleCyrillic)
            is ViewHolder.Radio -> holder.setRadio(getItem(position) as AngryFormItem.Radio)
            is ViewHolder.Files -> holder.setFiles(getItem(position) as AngryFormItem.Files)
            is ViewHolder.CheckBox -> holder.setCheckBox(getItem(position) as AngryFormItem.CheckBox)
            is ViewHolder.Paragraph -> holder.setParagraph(getItem(position) as AngryFormItem.Paragraph)
            is ViewHolder.PublicityLabel -> holder.setPublicityLabel(getItem(position) as AngryFormItem.PublicityLabel)
            is ViewHolder.CustomLabel -> holder.setCustomLabel(getItem(position) as AngryFormItem.CustomLabel)
            is ViewHolder.FieldsGroupLabel -> holder.setFieldsGroupLabel(getItem(position) as AngryFormItem.FieldsGroupLabel)
            is ViewHolder.Select -> holder.setSelect(getItem(position) as AngryFormItem.Select)
            is ViewHolder.MapPointer -> holder.setMapPointer(getItem(position) as AngryFormItem.MapPointer)
            is ViewHolder.WarningLabel -> holder.setWarningLabel(getItem(position) as AngryFormItem.WarningLabel)
        }
    }

    companion object {

        val diffUtils = object : DiffUtil.ItemCallback<AngryFormItem>() {

            // Every pair counts as the same row; only contents decide whether it is rebound.
            override fun areItemsTheSame(oldItem: AngryFormItem, newItem: AngryFormItem) = true

            // Data class equality also compares the callback lambdas, and lambdas compare by
            // identity. An item rebuilt with fresh lambdas is therefore never equal to the old one
            // and is always rebound, even when every displayed value is unchanged.
            override fun areContentsTheSame(oldItem: AngryFormItem, newItem: AngryFormItem) = oldItem == newItem

            // Partial payloads for Files, Simple and Select rows; null when nothing relevant changed.
            override fun getChangePayload(oldItem: AngryFormItem, newItem: AngryFormItem): Any? {
                // For Files rows the bundle holds only the fields that differ: images, files and
                // isFileLoading. Returning a non-null payload lets RecyclerView update the same
                // holder in place instead of animating a replacement.
                if (oldItem is AngryFormItem.Files && newItem is AngryFormItem.Files) {
                    val bundle = Bundle()

                    if (oldItem.images != newItem.images) {
                        // The safe cast gives null when the list is not an ArrayList. The key is
                        // still written with a null value, so the bundle is not empty and a
                        // payload is returned.
                        bundle.putParcelableArrayList("images", newItem.images as? ArrayList<Uri>)
                    }

                    if (oldItem.files != newItem.files) {
                        bundle.putParcelableArrayList("files", newItem.files as? ArrayList<DomainFile>)
                    }

                    if (oldItem.isFileLoading != newItem.isFileLoading) {
                        bundle.putBoolean("isFileLoading", newItem.isFileLoading)
                    }

                    // An empty bundle means only fields outside the three above changed. Null then
                    // falls back to a full change without a payload.
                    return if (bundle.isEmpty) null else bundle
                } else if (oldItem is AngryFormItem.Simple && newItem is AngryFormItem.Simple) {
                    val bundle = Bundle()

                    if (oldItem.internalValue != newItem.internalValue) {
                        // A value changed to empty is not put into the bundle, so clearing the
                        // field yields a null payload. Any non-empty new value, for example "abc"
                        // replacing "ab", gives a payload holding "abc".
                        if (!newItem.internalValue.isNullOrEmpty()) bundle.putString("internalValue", newItem.internalValue)
                    }

                    return if (bundle.isEmpty) null else bundle
                } else if (oldItem is AngryFormItem.Select && newItem is AngryFormItem.Select) {
                    val bundle = Bundle()

                    if (oldItem.internalValue != newItem.internalValue) {
                        // Clearing the selection to null likewise produces no payload; only a
                        // non-null new choice is carried.
                        if (newItem.internalValue != null) bundle.putString("internalValue", newItem.internalValue)
                    }

                    return if (bundle.isEmpty) null else bundle
                }

                // Every other row type, and any pair whose old and new items are different
                // subclasses, gets the library default.
                return super.getChangePayload(oldItem, newItem)
            }
        }
    }
}
