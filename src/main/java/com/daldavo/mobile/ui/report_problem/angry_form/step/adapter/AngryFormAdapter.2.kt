package com.daldavo.mobile.ui.report_problem.angry_form.step.adapter

import android.net.Uri
import androidx.recyclerview.widget.ListAdapter
import com.daldavo.domain.models.file.DomainFile
import com.daldavo.domain.models.problem.form.Field
import com.daldavo.mobile.ui.report_problem.angry_form.step.files.adapter.AngryFormAttachedFilesAdapter
import com.daldavo.mobile.ui.report_problem.angry_form.step.files.adapter.AngryFormAttachedImagesAdapter
import java.util.UUID

/**
 * Items are diffed with AngryFormItemDiffCallback, so each update must submit a new list.
 */
class AngryFormAdapter : ListAdapter<AngryFormAdapter.AngryFormItem, AngryFormAdapter.ViewHolder>(
    AngryFormItemDiffCallback
){
    /*
     * Items shown in the form: a fields group label, a files field,
     * a map pointer and a paragraph.
     */
    sealed class AngryFormItem {
        /**
         * Returns null for items without an id; the other subtypes return their id.
         */
        abstract fun getUuid(): UUID?

        data class FieldsGroupLabel(
            val id: UUID,
            val content: String,
            val isPrivate: Boolean,
            val isVisible: Boolean,
            val required: Boolean
        ) : AngryFormItem(){
            override fun getUuid(): UUID {
                return id
            }

            // Fixed at false, so the required constructor value has no effect on validation.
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
            override fun getUuid(): UUID {
                return id
            }

            /**
             * A null required flag means the field is not required.
             */
            override val isRequired: Boolean = required ?: false
            override val key: String = name

            /**
             * These adapters live outside the constructor, so copy() in showError() and reset()
             * returns an item with both adapters null; set them again on the new item.
             */
            private var imagesAdapter: AngryFormAttachedImagesAdapter? = null
            fun getImagesAdapter() = imagesAdapter

            fun setImagesAdapter(imagesAdapter: AngryFormAttachedImagesAdapter?) {
                this.imagesAdapter = imagesAdapter
            }

            private var filesAdapter: AngryFormAttachedFilesAdapter? = null
            fun getFilesAdapter() = filesAdapter

            fun setFilesAdapter(filesAdapter: AngryFormAttachedFilesAdapter?) {
                this.filesAdapter = filesAdapter
            }

            /**
             * Returns a new item marked invalid and leaves this one unchanged, so the caller must
             * put the result back into the list.
             */
            override fun showError(): AngryFormItem {
                return copy(
                    isValid = false
                )
            }

            override fun sync(value: Any?): AngryFormItem {
               return this
            }

            override fun reset(): AngryFormItem {
                return copy(
                    isValid = true
                )
            }

            // Compares only name, attachments, validity and loading state.
            override fun equals(other: Any?): Boolean {
                // Equality ignores id, types, max, label, locked, required and isPrivate, so items
                // differing only in those fields count as equal.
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
            override fun getUuid(): UUID {
                return id
            }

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

        data class Paragraph(
            val name: String,
            val content: String?,
            val required: Boolean?,
            val isPrivate: Boolean,
            val isValid: Boolean = true
        ) : AngryFormItem(){
            /**
             * Paragraphs carry no id, so callers of getUuid() must handle null here.
             */
            override fun getUuid(): UUID? {
                return null
            }

            override val isRequired: Boolean = required ?: false
            override val key: String = name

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



        abstract val key: String
        /**
         * Implementations return an item rather than mutating, so list updates go through the diff
         * callback.
         */
        abstract fun showError(): AngryFormItem
        abstract val isRequired: Boolean

        /**
         * Every subtype here returns itself unchanged, so passing a value has no effect.
         */
        abstract fun sync(value: Any?): AngryFormItem
        abstract fun reset(): AngryFormItem

    }
}
