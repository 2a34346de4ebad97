package com.daldavo.mobile.ui.report_problem.angry_form.step.adapter

import android.graphics.Color
import android.net.Uri
import android.view.View
import android.widget.RadioButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.daldavo.core.extensions.enable
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.setStatesColor
import com.daldavo.core.extensions.visible
import com.daldavo.core.recycler_view.decorators.Decorator
import com.daldavo.core.ui.markAsRequired
import com.daldavo.core.ui.setTint
import com.daldavo.domain.models.file.DomainFile
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemAngryFormFilesBinding
import com.daldavo.mobile.databinding.ItemAngryFormMapPointerBinding
import com.daldavo.mobile.databinding.ItemAngryFormParagraphBinding
import com.daldavo.mobile.databinding.ItemAngryFormPublicityLabelBinding
import com.daldavo.mobile.databinding.ItemAngryFormRadioBinding
import com.daldavo.mobile.databinding.ItemFieldsGroupLabelBinding
import com.daldavo.mobile.ui.report_problem.angry_form.step.files.adapter.AngryFormAttachedFilesAdapter
import com.daldavo.mobile.ui.report_problem.angry_form.step.files.adapter.AngryFormAttachedFilesAdapterDelegate
import com.daldavo.mobile.ui.report_problem.angry_form.step.files.adapter.AngryFormAttachedImagesAdapter
import com.daldavo.mobile.ui.report_problem.angry_form.step.files.adapter.AngryFormAttachedImagesAdapterDelegate

/**
 * Shows each angry form item in the row type that matches it. Every holder binds through the
 * setter of its own property, and the delegate is handed to the holders that report clicks.
 */
class AngryFormAdapter :
    ListAdapter<AngryFormAdapter.AngryFormItem, AngryFormAdapter.ViewHolder>(itemCallback) {

    private var angryFormAdapterDelegate: AngryFormAdapterDelegate? = null

    /**
     * Binding happens when the typed property is assigned. Assigning null leaves both the stored
     * item and the views as they were.
     */
    abstract class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        class FieldsGroupLabel(private val item: ItemFieldsGroupLabelBinding) : ViewHolder(item.root) {
            var fieldsGroupLabel: AngryFormItem.FieldsGroupLabel? = null
                set(value) {
                    value?.run {
                        field = this
                        if (this.isVisible) {
                            itemView.visibility = View.VISIBLE
                            // Full-width, wrap-content params are set again because a recycled
                            // holder may still carry the 0x0 params from a hidden row.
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
                        // Both branches set the background and the icon, so a recycled row never
                        // keeps the look of the other privacy state.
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

        class Files(
            private val item: ItemAngryFormFilesBinding,
            private val angryFormAdapterDelegate: AngryFormAdapterDelegate?
        ) : ViewHolder(item.root), AngryFormAttachedImagesAdapterDelegate, AngryFormAttachedFilesAdapterDelegate {
            var files: AngryFormItem.Files? = null
                set(value) {
                    value?.run {
                        field = this

                        if (this.isFileLoading) {
                            item.progressFiles.progress.visible()
                        } else {
                            item.progressFiles.progress.gone()
                        }

                        // A null locked flag counts as unlocked.
                        item.attachContainer.isEnabled = !(value.locked ?: false)

                        // With no label the whole label container is hidden. The required mark is
                        // applied only when required is exactly true, since it is nullable.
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

                        item.attachContainer.setOnClickListener {
                            // absoluteAdapterPosition is read at click time, not at bind time, so
                            // it matches the row's current place in the list.
                            angryFormAdapterDelegate?.addFileClicked(this.id, this.name, absoluteAdapterPosition)
                        }

                        item.info.setOnClickListener {
                            angryFormAdapterDelegate?.onFileInfoClicked(max, types)
                        }

                        // The nested adapter is reused from the recycled RecyclerView. The
                        // decoration is added only when the adapter is first created, so rebinding
                        // does not stack spacing.
                        var imagesAdapter = (item.attachedImages.adapter as? AngryFormAttachedImagesAdapter)
                        if (imagesAdapter == null) {
                            imagesAdapter = AngryFormAttachedImagesAdapter()
                            imagesAdapter.attachDelegate(this@Files)
                            item.attachedImages.also {
                                it.adapter = imagesAdapter
                                it.addItemDecoration(Decorator(Decorator.Orientation.Horizontal))
                            }
                        }

                        this.imagesAdapter = imagesAdapter
                        this.imagesAdapter?.submitList(this.images)

                        // The same reuse applies here, with a vertical decoration for the file
                        // list.
                        var filesAdapter = (item.attachedFiles.adapter as? AngryFormAttachedFilesAdapter)
                        if (filesAdapter == null) {
                            filesAdapter = AngryFormAttachedFilesAdapter()
                            filesAdapter.attachDelegate(this@Files)
                            item.attachedFiles.also {
                                it.adapter = filesAdapter
                                it.addItemDecoration(Decorator(Decorator.Orientation.Vertical))
                            }
                        }

                        this.filesAdapter = filesAdapter
                        this.filesAdapter?.submitList(this.files)

                        // This runs after both lists are submitted, so the add button reflects the
                        // counts of the item just bound.
                        showHideAddButton()
                    }
                }

            /**
             * position is an index into images. minus returns a new list without the first element
             * equal to images[position]. A copy of the item goes to the delegate, and the bound
             * item is not changed.
             */
            override fun removeImageClicked(position: Int) {
                files?.run {
                    val mutableList = images.minus(images[position]) as MutableList<Uri>
                    val updatedFiles = this.copy(images = mutableList)
                    angryFormAdapterDelegate?.attachedImageRemoved(id, name, updatedFiles)
                }
            }

            /**
             * This mirrors removeImageClicked for the files list. The bound item stays unchanged
             * until the delegate supplies a new one.
             */
            override fun removeFileClicked(position: Int) {
                files?.run {
                    val mutableList = files.minus(files[position]) as MutableList<DomainFile>
                    val updatedFiles = this.copy(files = mutableList)
                    angryFormAdapterDelegate?.attachedFileRemoved(id, name, updatedFiles)
                }
            }

            /**
             * With no max the add button is styled and enabled. Otherwise files and images count
             * together toward the limit. For example, max 3 with 2 files and 1 image hides the
             * button, and 1 file and 1 image shows it.
             */
            private fun showHideAddButton() {
                files?.run {
                    item.run {
                        if (max == null) {
                            attach.setTextColor(ContextCompat.getColor(itemView.context, R.color.color_denim))
                            icon.setTint(R.color.color_denim)
                            attachContainer.enable()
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

            override fun onFileClicked(file: Uri) {
                angryFormAdapterDelegate?.openAttachedFileClicked(file)
            }
        }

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
                            // The click is forwarded only when all three ids are present. A
                            // missing or unparsable coordinate default is sent as 0.0.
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

                        // A null locked flag leaves the group enabled.
                        item.radioGroup.isEnabled = !(value.locked ?: false)
                        // Each option becomes its own RadioButton. The option value is kept in
                        // hint, and the text shows only the label.
                        this.options?.forEach {
                            (View.inflate(itemView.context, R.layout.element_radio, null) as RadioButton).also { radioButton ->
                                radioButton.text = it.label
                                radioButton.hint = it.value
                                radioButton.setStatesColor(R.color.color_denim, R.color.color_alto_dark)
                                item.radioGroup.addView(radioButton)
                            }
                        }

                        // This reports the checked button's hint, which is the option value and
                        // not the label shown to the user.
                        item.radioGroup.setOnCheckedChangeListener { group, id ->
                            val radioButton: RadioButton = group.findViewById(id)
                            angryFormAdapterDelegate?.radioSelected(this.id, this.name, radioButton.hint.toString())
                        }
                    }
                }
        }
    }

}
