package com.daldavo.mobile.ui.report_problem.angry_form.step.adapter

import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.daldavo.core.extensions.addCyrillicFilter
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.removeAllTextWatchers
import com.daldavo.core.extensions.visible
import com.daldavo.core.ui.markAsRequired
import com.daldavo.domain.models.problem.form.Options
import com.daldavo.mobile.R
import com.daldavo.mobile.databinding.ItemAngryFormSelectBinding
import com.daldavo.mobile.databinding.ItemAngryFormSimpleBinding
import com.daldavo.mobile.databinding.ItemAngryFormSimpleRichBinding
import com.daldavo.mobile.databinding.ItemAngryFormWarningLabelBinding
import java.util.UUID

/**
 * List adapter for the problem-report form. Rows are diffed with diffCallback below, so the
 * submitted list, not holder state, decides what gets rebound.
 */
class AngryFormAdapter : ListAdapter<AngryFormAdapter.AngryFormItem, AngryFormAdapter.ViewHolder>(diffCallback) {
    /**
     * Passed to every holder. When it is null, text edits and select clicks are not reported
     * anywhere.
     */
    private var angryFormAdapterDelegate: AngryFormAdapterDelegate? = null

    /**
     * Each row kind overrides required with its own constructor value. WarningLabel always passes
     * null, so it never shows a required marker.
     */
    sealed class AngryFormItem(open val required: Boolean?) {
        data class WarningLabel(
            val title: String?,
            val content: String
        ): AngryFormItem(null)
        /**
         * internalValue holds the text shown in the field and takes precedence over default. value
         * is not shown by the holder but counts in the content diff.
         */
        data class Simple(
            val id: String,
            override val required: Boolean?,
            val label: String?,
            val name: String,
            val value: String? = "",
            val default: String? = "",
            val isPrivate: Boolean = false,
            var isVisible: Boolean = true,
            var isValid: Boolean = true,
            val placeholder: String? = "",
            val max: Int? = null,
            val min: Int? = null,
            var internalValue: String? = null,
            val locked: Boolean? = null,
        ): AngryFormItem(required)

        data class SimpleCyrillic(
            val id: String,
            override val required: Boolean?,
            val label: String?,
            val name: String,
            val value: String? = "",
            val default: String? = "",
            val isPrivate: Boolean = false,
            var isVisible: Boolean = true,
            var isValid: Boolean = true,
            val placeholder: String? = "",
            val max: Int? = null,
            val min: Int? = null,
            var internalValue: String? = null,
            val locked: Boolean? = null,
        ): AngryFormItem(required)

        data class SimpleRich(
            val id: String,
            override val required: Boolean?,
            val label: String?,
            val name: String,
            val value: String? = "",
            val default: String? = "",
            val isPrivate: Boolean = false,
            var isVisible: Boolean = true,
            var isValid: Boolean = true,
            val placeholder: String? = "",
            val max: Int? = null,
            val min: Int? = null,
            var internalValue: String? = null,
            val locked: Boolean? = null,
        ) : AngryFormItem(required)

        /**
         * Unlike the text rows, the id is a UUID, and rows of this kind are matched in the diff by
         * full equality rather than by name.
         */
        data class Select(
            val id: UUID,
            override val required: Boolean?,
            val isPrivate: Boolean = false,
            val label: String?,
            val name: String,
            val placeholder: String? = "",
            var isValid: Boolean = true,
            val options: List<Options>?,
            var isVisible: Boolean = true,
            val defaultOption: String? = null,
            var selectedValue: String? = null,
            val locked: Boolean? = null
        ) : AngryFormItem(required)

        data class SubOption(
            val id: String,
            val label: String,
            val value: String,
            val default: String? = ""
        )

    }

    /**
     * Each holder binds through a property setter. Assigning null is ignored, so the view keeps
     * whatever the previous item set.
     */
    sealed class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        class Simple(private val item: ItemAngryFormSimpleBinding, private val angryFormAdapterDelegate: AngryFormAdapterDelegate?): ViewHolder(item.root) {
            var simple: AngryFormItem.Simple? = null
                set(value) {
                    value?.let {
                        field = it
                        // A null locked means editable. Enabled state is set on every bind because
                        // a recycled holder may still carry a locked state from another item.
                        if (it.locked != null) item.text.isEnabled = !it.locked else item.text.isEnabled = true
                        if (it.isVisible) {
                            itemView.visibility = View.VISIBLE
                            // Visible rows get full width and wrap height again, because a
                            // recycled holder may still hold the 0×0 params of a hidden row.
                            itemView.layoutParams = RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT
                            )
                        } else {
                            // GONE alone is not enough here: hidden rows stay in the list, and 0×0
                            // layout params make them take no space.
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
                            // Background and icon are set in both branches so a reused holder does
                            // not keep the private styling of its previous item.
                            item.root.setBackgroundColor(Color.TRANSPARENT)
                            Glide.with(itemView.context).load(R.drawable.ic_public_field)
                                .into(item.privacyIcon)
                        }

                        item.text.hint = it.placeholder
                        // Watchers are dropped before setText. Otherwise the watcher from the
                        // previous bind would fire with the new text and report the old item's id
                        // and name.
                        item.text.removeAllTextWatchers()
                        // If both internalValue and default are null, the field is emptied, which
                        // also clears text left over from reuse.
                        item.text.setText(it.internalValue ?: it.default)
                        if (it.label != null) {
                            item.placeholder.text = it.label
                            // The marker is applied only when required is true. A null required is
                            // treated like false.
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

                            // Fires once per edit with the whole current text. Non-blank text
                            // clears the error, but blank text does not set one; the error is
                            // shown only from isValid at bind time.
                            override fun afterTextChanged(s: Editable?) {
                                item.text.requestFocusFromTouch()
                                if (!s.isNullOrBlank()) item.container.error = null
                                // id and name come from the item captured at this bind. Rebinding
                                // replaces the watcher, so later edits report the new item.
                                angryFormAdapterDelegate?.simpleTextChanged(
                                    it.id,
                                    it.name,
                                    s.toString()
                                )
                            }
                        })

                        // isValid comes from the item, so validation is done by whoever builds the
                        // list, and the holder only reflects it. The else branch clears errors
                        // left from a previous bind.
                        if (!it.isValid) {
                            item.container.error =
                                itemView.context.getString(R.string.report_problem_required_field)
                        } else {
                            item.container.error = null
                        }
                    }
                }
        }

        class SimpleCyrillic(private val item: ItemAngryFormSimpleBinding, private val angryFormAdapterDelegate: AngryFormAdapterDelegate?): ViewHolder(item.root) {
            var simpleCyrillic: AngryFormItem.SimpleCyrillic? = null
                set(value) {
                    value?.let {
                        field = it
                        if (it.locked != null) item.text.isEnabled = !it.locked else item.text.isEnabled = true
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
                        item.text.removeAllTextWatchers()
                        item.text.setText(it.internalValue ?: it.default)
                        if (it.label != null) {
                            item.placeholder.text = it.label
                            if (it.required == true) item.placeholder.markAsRequired()
                            item.placeholderContainer.visible()
                        } else {
                            item.placeholder.text = ""
                            item.placeholderContainer.gone()
                        }

                        // The Cyrillic filter is added before the watcher, so filtered input is
                        // what gets reported.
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
                                if (!s.isNullOrBlank()) item.container.error = null
                                angryFormAdapterDelegate?.simpleTextChanged(
                                    it.id,
                                    it.name,
                                    s.toString()
                                )
                            }
                        })

                        if (!it.isValid) {
                            item.container.error =
                                itemView.context.getString(R.string.report_problem_required_field)
                        } else {
                            item.container.error = null
                        }
                    }
                }
        }

        class SimpleRich(
            private val item: ItemAngryFormSimpleRichBinding,
            private val angryFormAdapterDelegate: AngryFormAdapterDelegate?
        ) : ViewHolder(item.root) {
            var simpleRich: AngryFormItem.SimpleRich? = null
                set(value) {
                    value?.let {
                        field = it
                        if (it.locked != null) item.text.isEnabled = !it.locked else item.text.isEnabled = true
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
                                if (!s.isNullOrBlank()) item.container.error = null
                                angryFormAdapterDelegate?.simpleTextChanged(
                                    it.id,
                                    it.name,
                                    s.toString()
                                )
                            }
                        })

                        if (!it.isValid) {
                            item.container.error =
                                itemView.context.getString(R.string.report_problem_required_field)
                        } else {
                            item.container.error = null
                        }
                    }
                }
        }

        class Select(private val item: ItemAngryFormSelectBinding, private val angryFormAdapterDelegate: AngryFormAdapterDelegate?): ViewHolder(item.root) {
            var select: AngryFormItem.Select? = null
                set(value) {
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

                        if (it.locked != null) item.input.isEnabled = !it.locked else item.input.isEnabled = true

                        // A blank label hides the row here, while the text rows hide the label
                        // only when it is null.
                        if (!it.label.isNullOrBlank()) {
                            item.labelContainer.visible()
                            item.label.text = it.label
                            if (it.required == true) item.label.markAsRequired()
                        } else {
                            item.labelContainer.gone()
                        }
                        // defaultOption wins over placeholder as the hint. With both null, no hint
                        // is shown.
                        item.input.hint = it.defaultOption ?: it.placeholder
                        // A null selectedValue empties the input, so a reused holder does not show
                        // another row's choice.
                        item.input.setText(it.selectedValue)

                        // The listener reads select and absoluteAdapterPosition when clicked, not
                        // when bound, so it always reports the item most recently bound to this
                        // holder. The field is assigned before the listener is set.
                        item.input.setOnClickListener {
                            angryFormAdapterDelegate?.selectClicked(
                                id = select!!.id,
                                name = select!!.name,
                                options = select!!.options ?: listOf(),
                                selectedValue = select!!.label ?: select!!.defaultOption ?: "",
                                position = absoluteAdapterPosition
                            )
                            // The error is cleared as soon as the picker is opened, before any
                            // option is chosen.
                            item.container.error = null
                        }

                        if (!it.isValid) {
                            item.container.error = itemView.context.getString(R.string.report_problem_required_field)
                        } else {
                            item.container.error = null
                        }
                    }
                }
        }

        class WarningLabel(
            private val item: ItemAngryFormWarningLabelBinding
        ): ViewHolder(item.root) {
            var warningLabel: AngryFormItem.WarningLabel? = null
                set(value) {
                    value?.let {
                        field = it
                        // A null title falls back to the default warning string. content is always
                        // shown as given.
                        item.title.text = it.title ?: itemView.context.getString(R.string.report_problem_warning_default)
                        item.content.text = it.content
                    }
                }
        }


    }

    companion object {
        /**
         * One shared callback for all adapter instances. It only compares items and keeps no
         * state.
         */
        val diffCallback = object : DiffUtil.ItemCallback<AngryFormItem>() {
            // The three text kinds are matched by name, so changing a field's text keeps the same
            // row. Items of different kinds are never the same. Every other kind falls back to
            // full data-class equality, so for Select any change to selectedValue, isValid or
            // isVisible makes DiffUtil treat it as a different item.
            override fun areItemsTheSame(oldItem: AngryFormItem, newItem: AngryFormItem): Boolean {
                return if (oldItem is AngryFormItem.Simple && newItem is AngryFormItem.Simple) {
                    oldItem.name == newItem.name
                } else if (oldItem is AngryFormItem.SimpleRich && newItem is AngryFormItem.SimpleRich) {
                    oldItem.name == newItem.name
                } else if (oldItem is AngryFormItem.SimpleCyrillic && newItem is AngryFormItem.SimpleCyrillic) {
                    oldItem.name == newItem.name
                }  else {
                    oldItem.equals(newItem)
                }
            }

            // For text kinds, only the listed fields count. An item that differs only in isValid,
            // internalValue, label, placeholder or locked counts as unchanged and is not rebound.
            override fun areContentsTheSame(
                oldItem: AngryFormItem,
                newItem: AngryFormItem
            ): Boolean {
                return if (oldItem is AngryFormItem.Simple && newItem is AngryFormItem.Simple) {
                    oldItem.value == newItem.value &&
                            oldItem.id == newItem.id &&
                            oldItem.max == newItem.max &&
                            oldItem.min == newItem.min &&
                            oldItem.name == newItem.name &&
                            oldItem.required == newItem.required &&
                            oldItem.isPrivate == newItem.isPrivate &&
                            oldItem.isVisible == newItem.isVisible
                } else if (oldItem is AngryFormItem.SimpleRich && newItem is AngryFormItem.SimpleRich) {
                    oldItem.value == newItem.value &&
                            oldItem.id == newItem.id &&
                            oldItem.max == newItem.max &&
                            oldItem.min == newItem.min &&
                            oldItem.name == newItem.name &&
                            oldItem.required == newItem.required &&
                            oldItem.isPrivate == newItem.isPrivate &&
                            oldItem.isVisible == newItem.isVisible
                } else if (oldItem is AngryFormItem.SimpleCyrillic && newItem is AngryFormItem.SimpleCyrillic) {
                    oldItem.value == newItem.value &&
                            oldItem.id == newItem.id &&
                            oldItem.max == newItem.max &&
                            oldItem.min == newItem.min &&
                            oldItem.name == newItem.name &&
                            oldItem.required == newItem.required &&
                            oldItem.isPrivate == newItem.isPrivate &&
                            oldItem.isVisible == newItem.isVisible
                }  else {
                    oldItem == newItem
                }
            }

        }
    }


}
