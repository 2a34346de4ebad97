/*
 * Shows a bottom sheet with a list of categories and subcategories, lets the user select among
 * them, and returns the chosen ids to the caller. Row taps reach the view model's setFilter
 * through the adapter delegate callbacks. The view model's selectedFiltersId flow then drives both
 * the list contents and the progress and apply-button states. The ids passed in at construction
 * are sent to the view model once, after the first successful load. Apply sends
 * getSelectedFiltersIds() to the FilterDelegate and closes the dialog, while clear resets the
 * selection in the view model.
 */
package com.daldavo.mobile.ui.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.daldavo.core.extensions.gone
import com.daldavo.core.extensions.visible
import com.daldavo.core.recycler_view.decorators.DrawableDecorator
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.core.wrapper.Wrapper
import com.daldavo.domain.base.BaseFragment
import com.daldavo.domain.models.problem.Subcategory
import com.daldavo.mobile.databinding.FragmentFilterBinding
import com.daldavo.mobile.ui.filter.adapter.CategoriesAdapter
import com.daldavo.mobile.ui.filter.adapter.CategoriesAdapterDelegate
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import org.koin.androidx.viewmodel.ext.android.viewModel

class FilterBottomSheetFragment(
    private val filterDelegate: FilterDelegate? = null,
    private val initialFiltersIds: List<Int> = emptyList()
) : BottomSheetDialogFragment(), BaseFragment,
    CategoriesAdapterDelegate {
    private val viewModel: FilterViewModel by viewModel()

    lateinit var binding: FragmentFilterBinding
    private var categoryAdapter: CategoriesAdapter? = null
    /**
     * Flag held by this fragment instance; it ensures initialFiltersIds is passed to the view
     * model only on the first Success emission.
     */
    private var wasInitialLoad = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentFilterBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A recreation through the no-argument constructor arrives here without the delegate, and
        // the sheet closes itself.
        if (filterDelegate == null) dismiss()

        categoryAdapter = CategoriesAdapter()
        categoryAdapter?.attachDelegate(this)
        binding.filters.adapter = categoryAdapter
        // The divider decoration is added only when the drawable resolves; a null result leaves
        // the list without dividers.
        ResourcesCompat.getDrawable(resources, com.daldavo.core.R.drawable.divider_dark, null).apply {
            if (this != null) {
                binding.filters.addItemDecoration(
                    DrawableDecorator(
                        this,
                        orientation = DrawableDecorator.Orientation.Vertical
                    )
                )
            }
        }

        // With no item animator, updates sent through submitList change rows without change
        // animations.
        binding.filters.itemAnimator = null
        binding.filters.isFocusable = false
        handleView()
        observeViewModel()
    }

    override fun handleView() {
        binding.clear.setOnClickListener { clearFilters() }
        binding.dismiss.setOnClickListener { dialog?.dismiss() }
        binding.applyFilter.setOnClickListener { applyFilters() }
    }

    private fun clearFilters() {
        viewModel.clearFilter()
    }

    private fun applyFilters() {
        // If the delegate is null, no ids are reported, but the dialog is still dismissed.
        filterDelegate?.applyFiltersClicked(viewModel.getSelectedFiltersIds())
        dialog?.dismiss()
    }

    override fun observeViewModel() {
        // Collection runs only while the fragment is at least STARTED, and collectLatest cancels
        // handling of an older emission once a newer one arrives.
        lifecycleScope.launchWhenStarted {
            launch {
                viewModel.selectedFiltersId.collectLatest { filters ->
                    if (filters is ResultWrapper.Success) {
                        categoryAdapter?.submitList(filters.data)
                        // Initial filters are applied once, after the first successful load
                        if (!wasInitialLoad) {
                            // This runs after submitList, so the first loaded list is shown before
                            // the initial ids reach the view model.
                            viewModel.setFilter(initial = this@FilterBottomSheetFragment.initialFiltersIds)
                            wasInitialLoad = true
                        }
                        binding.progress.progress.gone()
                        binding.applyFilter.visible()
                        binding.applyFilter.isEnabled = true
                    } else if (filters is ResultWrapper.Loading) {
                        binding.progress.progress.visible()
                        binding.applyFilter.gone()
                        binding.applyFilter.isEnabled = false
                    } else if (filters is ResultWrapper.Error) {
                        binding.progress.progress.gone()
                        binding.applyFilter.visible()
                        binding.applyFilter.isEnabled = false
                    }
                }
            }
        }
    }

    /**
     * Category rows pass only their id to the view model, which owns the selection state.
     */
    override fun categoryClicked(category: FilterViewModel.WrappedCategory) {
        viewModel.setFilter(categoryId = category.id)
    }

    /**
     * Subcategory rows pass the id of the wrapped Subcategory.
     */
    override fun subcategoryClicked(subcategory: Wrapper.SelectableWrapper<Subcategory>) {
        viewModel.setFilter(subcategoryId = subcategory.data.id)
    }
}
