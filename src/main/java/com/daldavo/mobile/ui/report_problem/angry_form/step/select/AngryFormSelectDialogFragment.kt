/*
 * Shows a dialog that lists options under an optional title. Tapping an option reports its value
 * and label, together with the field id, to a delegate, and then closes the dialog. The list,
 * title, field id and delegate all come through the constructor. onViewCreated builds the adapter,
 * attaches this fragment as the adapter's delegate, fills in the title and list, and then wires
 * the close button. The adapter calls back into optionSelected, which forwards to the fragment's
 * delegate only when a field id was given.
 */
package com.daldavo.mobile.ui.report_problem.angry_form.step.select

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.daldavo.core.extensions.gone
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.problem.form.Options
import com.daldavo.mobile.databinding.DialogAngryFormSelectBinding
import com.daldavo.mobile.ui.report_problem.angry_form.step.select.adapter.AngryFormSelectAdapter
import com.daldavo.mobile.ui.report_problem.angry_form.step.select.adapter.AngryFormSelectAdapterDelegate
import java.util.UUID

class AngryFormSelectDialogFragment(
    private val optionsList: List<Options>? = null,
    private val optionsTitle: String? = null,
    private val selectFieldId: UUID? = null,
    private var angryFormSelectDialogFragmentDelegate: AngryFormSelectDialogFragmentDelegate? = null
) : DialogFragment(),
    BaseFragment,
    AngryFormSelectAdapterDelegate {

    private var adapter: AngryFormSelectAdapter? = null
    private lateinit var binding: DialogAngryFormSelectBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogAngryFormSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Stretches the dialog to the full screen width, while its height follows the content.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        adapter = AngryFormSelectAdapter().apply {
            attachDelegate(this@AngryFormSelectDialogFragment)
        }

        // A null or blank title hides the title view instead of leaving an empty line.
        if (!optionsTitle.isNullOrBlank()) {
            binding.title.text = optionsTitle
        } else {
            binding.title.gone()
        }

        // A null list is passed straight through, and ListAdapter shows it as an empty list.
        adapter?.submitList(optionsList)

        binding.options.adapter = adapter

        handleView()
        observeViewModel()
    }

    override fun handleView() {
        binding.close.setOnClickListener { onCloseClicked() }
    }

    private fun onCloseClicked() {
        dialog?.dismiss()
    }

    override fun optionSelected(value: String, label: String) {
        // Without a field id the tap does nothing, and the dialog stays open.
        selectFieldId?.let {
            angryFormSelectDialogFragmentDelegate?.onOptionSelected(value, label, it)
            dialog?.dismiss()
        }
    }

    override fun observeViewModel() {

    }
}
