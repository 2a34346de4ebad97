/*
 * Shows a bottom sheet where the user picks question categories or subcategories and an
 * only-with-answer flag, then reports the choice through a QuestionsFilterDelegate. Selection
 * state lives in QuestionsFilterViewModel: adapter clicks and the checkbox write to it, and the
 * apply button reads selectedFiltersIds, isOnlyWithAnswerSelected and categoryName back out of it.
 * The view model's selectedFiltersId flow drives the list contents and the loading, ready and
 * error states of the apply button. The constructor values seed the view model once, on the first
 * successful list emission.
 */
package com.daldavo.mobile.ui.questions_filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.recycler_view.decorators.DrawableDecorator
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.core.wrapper.Wrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.questions.QuestionSubcategory
import com.daldavo.mobile.databinding.FragmentQuestionsFilterBinding
import com.daldavo.mobile.ui.questions_filter.adapter.QuestionsCategoriesAdapter
import com.daldavo.mobile.ui.questions_filter.adapter.QuestionsCategoriesAdapterDelegate
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel
import kotlin.math.roundToInt

/**
 * The arguments are held only as constructor properties, not in the arguments Bundle.
 */
class QuestionsFilterBottomSheetFragment(
    val initialFiltersIds: List<Int> = emptyList(),
    val isOnlyWithAnswer: Boolean = false,
    val category: String? = null,
    val questionsFilterDelegate: QuestionsFilterDelegate? = null,
) : BottomSheetDialogFragment(),
    BaseFragment,
    QuestionsCategoriesAdapterDelegate {

    private val viewModel: QuestionsFilterViewModel by viewModel()
    lateinit var binding: FragmentQuestionsFilterBinding

    /**
     * Null until setupAdapter runs, so the collector reaches it through a safe call.
     */
    private var categoryAdapter: QuestionsCategoriesAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentQuestionsFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreation through the no-argument constructor arrives here without the delegate, and
        // the sheet closes itself.
        if (questionsFilterDelegate == null) dismiss()
        // The adapter must exist before observeViewModel starts collecting, and the checkbox is
        // set before handleView attaches its listener, so the initial value does not pass through
        // that listener.
        setupAdapter()
        setupOnlyWithAnswerCheckbox()
        handleView()
        observeViewModel()
    }

    private fun setupAdapter() {
        categoryAdapter = QuestionsCategoriesAdapter()
        categoryAdapter!!.attachDelegate(this)
        binding.filters.adapter = categoryAdapter
        // With no item animator, resubmitted lists update without change animations.
        binding.filters.itemAnimator = null
        binding.filters.isFocusable = false

        ResourcesCompat.getDrawable(
            resources,
            com.daldavo.core.R.drawable.divider_dark,
            null
        )?.let {
            binding.filters.addItemDecoration(
                DrawableDecorator(
                    drawable = it,
                    orientation = DrawableDecorator.Orientation.Vertical,
                )
            )
        }
    }

    private fun setupOnlyWithAnswerCheckbox() {
        viewModel.isOnlyWithAnswerSelected = isOnlyWithAnswer
        binding.onlyWithAnswer.isChecked = viewModel.isOnlyWithAnswerSelected
    }

    override fun handleView() {
        binding.clear.setOnClickListener {
            clearFilters()
        }

        binding.dismiss.setOnClickListener {
            dialog?.dismiss()
        }

        binding.applyFilter.setOnClickListener {
            applyFilters()
        }

        binding.onlyWithAnswer.setOnCheckedChangeListener(onOnlyWithAnswerCheckedChange())
    }

    private fun onOnlyWithAnswerCheckedChange() = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        viewModel.isOnlyWithAnswerSelected = isChecked
    }

    private fun clearFilters() {
        viewModel.clearFilter()
        viewModel.clearOnlyWithAnswer()
        // Unchecking here also fires the listener, which writes false to the view model again.
        binding.onlyWithAnswer.isChecked = false
    }

    private fun applyFilters() {
        // With a null delegate nothing is reported, yet the dialog still closes.
        questionsFilterDelegate?.applyFiltersClicked(
            viewModel.selectedFiltersIds,
            viewModel.isOnlyWithAnswerSelected,
            viewModel.categoryName
        )
        dialog?.dismiss()
    }

    override fun observeViewModel() {
        // Collection runs only while the lifecycle is at least STARTED and is suspended otherwise.
        lifecycleScope.launchWhenStarted {
            launch {
                observeSelectedFiltersIds()
            }
        }
    }

    private suspend fun observeSelectedFiltersIds() {
        viewModel.selectedFiltersId.collectLatest {
            when (it) {
                is ResultWrapper.Success -> {
                    categoryAdapter?.submitList(it.data)
                    // The flag lives in the view model, so the constructor filters are applied
                    // only on the first Success; later emissions keep the user's changes instead
                    // of resetting them.
                    if (!viewModel.wasInitialLoad) {
                        viewModel.setFilter(
                            initial = initialFiltersIds,
                            categoryName = category,
                        )
                        viewModel.setFiltersInitialized()
                    }
                    binding.progress.progress.gone()
                    binding.applyFilter.visible()
                    binding.applyFilter.isEnabled = true
                }
                is ResultWrapper.Loading -> {
                    binding.progress.progress.visible()
                    binding.applyFilter.gone()
                    binding.applyFilter.isEnabled = false
                }
                is ResultWrapper.Error -> {
                    binding.progress.progress.gone()
                    binding.applyFilter.visible()
                    // On error the button is shown but stays disabled, so nothing can be applied.
                    binding.applyFilter.isEnabled = false
                }
            }
        }
    }

    override fun categoryClicked(category: QuestionsFilterViewModel.WrappedQuestionCategory) {
        viewModel.setFilter(
            categoryId = category.id,
            categoryName = category.title,
        )
    }

    override fun subcategoryClicked(subcategory: Wrapper.SelectableWrapper<QuestionSubcategory>) {
        // A subcategory click reports the subcategory's own title as the category name.
        viewModel.setFilter(
            subcategoryId = subcategory.data.id,
            categoryName = subcategory.data.title
        )
    }

    override fun categoryExpanded(position: Int) {
        // Reads the vertical offset of the child view at this index within the list, for example
        // 340.6 px, which rounds to a scroll target of 341.
        val y = binding.filters.getChildAt(position).y
        binding.nestedScrollView.apply {
            // Posting runs the scroll after the pending layout pass, and fling(0) halts any
            // ongoing fling so it does not fight smoothScrollTo.
            post {
                fling(0)
                smoothScrollTo(0, y.roundToInt())
            }
        }
    }
}
