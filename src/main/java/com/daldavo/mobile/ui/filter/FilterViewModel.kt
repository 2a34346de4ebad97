/*
 * Loads the category tree from the repository once, when the view model is created, and exposes it
 * as a state flow of selectable categories, each holding selectable subcategories. setFilter is
 * the main entry point: it first clears earlier choices, then applies an optional initial list of
 * subcategory ids, then flips one category or subcategory. Each change replaces the state through
 * update with copied lists rather than changing wrappers in place. Alongside the flags, the shared
 * selectedIds list is edited to record which ids were turned on or off. The clear methods act only
 * while that list is not empty, so later results depend on it staying in step with the flags.
 */
package com.daldavo.mobile.ui.filter

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.core.wrapper.Wrapper
import com.daldavo.core.wrapper.getIfSuccess
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.problem.Category
import com.daldavo.domain.models.problem.Subcategory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The repository is used only by the load in init, and all later work runs on the state already
 * loaded.
 */
class FilterViewModel(
    private val repository: MainRepository
) : ViewModel() {

    /**
     * A constant; while it is true, setFilter narrows the selection to one item at a time.
     */
    private val isSingleFilter = true

    /**
     * Holds category ids and subcategory ids in one list without telling them apart; setFilter
     * adds an id when its item turns on and removes it when it turns off.
     */
    private val selectedIds = mutableListOf<Int>()

    /**
     * Returns the backing mutable list itself, so a caller sees later changes made by this view
     * model.
     */
    fun getSelectedFiltersIds(): List<Int> {
        return selectedIds
    }

    /**
     * Carries the fields of a domain Category, with each subcategory put in a selectable wrapper
     * so its selection sits next to its data.
     */
    data class WrappedCategory(
        val id: Int,
        val title: String,
        val iosIcon: Uri?,
        val androidIcon: Uri?,
        val subcategories: List<Wrapper.SelectableWrapper<Subcategory>>
    )

    /**
     * Starts as loading; after the init load, every update in this class writes a success value.
     */
    private val _selectedFilters =
        MutableStateFlow<ResultWrapper<List<Wrapper.SelectableWrapper<WrappedCategory>>>
                >(ResultWrapper.loading())
    val selectedFiltersId: StateFlow<ResultWrapper<List<Wrapper.SelectableWrapper<WrappedCategory>>>
            > = _selectedFilters.asStateFlow()


    init {
        /**
         * Only the starting loading value triggers the load.
         */
        if (_selectedFilters.value is ResultWrapper.Loading) {
            viewModelScope.launch {
                _selectedFilters.update {
                    // The result is mapped case by case: Loading passes on its progress and
                    // message, Error passes on its exception and message, and only Success is
                    // turned into wrapped categories.
                    val categories = repository.getCategories(1, -1)
                    when (categories) {
                        is ResultWrapper.Success -> ResultWrapper.Success(
                            categories.data.data.map { category ->
                                Wrapper.SelectableWrapper(category.toWrappedCategory())
                            }
                        )

                        is ResultWrapper.Loading -> ResultWrapper.Loading(
                            categories.progress,
                            categories.message
                        )

                        is ResultWrapper.Error -> ResultWrapper.Error(
                            categories.exception,
                            categories.message
                        )
                    }
                }
            }
        }

    }

    fun setFilter(
        categoryId: Int? = null,
        subcategoryId: Int? = null,
        initial: List<Int>? = null
    ) {
        // Because isSingleFilter is true, every call first resets the selection. When a
        // subcategory or category id is given, its own state is kept so the toggle below flips it
        // from where it was.
        if (isSingleFilter) {
            if (subcategoryId != null) {
                // The given subcategory keeps its current flag while every other subcategory is
                // switched off, so the toggle below can turn it on or off.
                clearFilterBesidesSelected(subcategoryId)
            } else {
                clearFilter(categoryId)
            }
        }
        // Each subcategory whose id is in initial ends up selected and sets its category's flag to
        // selected; ids that match no subcategory are skipped.
        if (initial != null) {
            _selectedFilters.update {
                // When the state is not a success, the list is empty and the update writes an
                // empty success.
                val currentList = it.getIfSuccess()?.data?.toList()
                    ?.toMutableList() ?: mutableListOf()
                currentList.forEachIndexed { i, category ->
                    category.data.subcategories.forEachIndexed { subI, subcategory ->
                        if (subcategory.data.id in initial) {
                            val newList = currentList[i].data.subcategories.toMutableList()
                            val subId = currentList[i].data.subcategories[subI].data.id
                            if (currentList[i].data.subcategories[subI].isSelected)
                                selectedIds.remove(subId)
                            else
                                selectedIds.add(subId)
                            newList[subI] = newList[subI].copy(isSelected = true)

                            currentList[i] = currentList[i].copy(
                                isSelected = true,
                                data = currentList[i].data.copy(
                                    subcategories = newList
                                )
                            )
                        }
                    }
                }
                ResultWrapper.success(currentList)
            }
        }
        if (categoryId != null) {
            // The category's flag is flipped in a copied list, so a new state value is emitted
            _selectedFilters.update {
                // If no category has this id, or the state is not a success, the state is returned
                // unchanged and selectedIds is not touched.
                val category = it.getIfSuccess()?.data?.firstOrNull { item -> item.data.id == categoryId }
                category?.data?.let { data ->
                    val id = data.id
                    if (category.isSelected)
                        selectedIds.remove(id)
                    else
                        selectedIds.add(id)
                }
                // The match uses reference equality with the entry found above, so only that one
                // entry is replaced.
                category?.let { selected ->
                    it.getIfSuccess()?.data?.map { item ->
                        if (item === selected) selected.copy(isSelected = !selected.isSelected) else item
                    }
                }?.let { list -> ResultWrapper.success(list) } ?: it
            }
        }
        // Example: sub 5 in category 3 with nothing selected; the clear step is skipped because
        // selectedIds is empty, then 5 is added, sub 5 turns on and category 3 becomes selected.
        // Calling again with 5 keeps sub 5 on through the clear step, then removes 5, turns the
        // sub off, and category 3 falls back to unselected.
        if (subcategoryId != null) {
            _selectedFilters.update {
                val currentList = it.getIfSuccess()?.data?.toList()
                    ?.toMutableList() ?: mutableListOf()
                currentList.forEachIndexed { i, category ->
                    category.data.subcategories.forEachIndexed { subI, subcategory ->
                        if (subcategory.data.id == subcategoryId) {
                            val newList = currentList[i].data.subcategories.toMutableList()

                            val subId = newList[subI].data.id
                            if (currentList[i].data.subcategories[subI].isSelected)
                                selectedIds.remove(subId)
                            else
                                selectedIds.add(subId)
                            val isSelected = newList[subI].isSelected

                            newList[subI] = newList[subI].copy(isSelected = !isSelected)

                            // The parent's flag is worked out from its subcategories on every
                            // toggle of one of them.
                            currentList[i] = currentList[i].copy(
                                isSelected = newList.any { sub -> sub.isSelected },
                                data = currentList[i].data.copy(
                                    subcategories = newList
                                )
                            )
                        }
                    }
                }
                ResultWrapper.success(currentList)
            }
        }
    }

    /**
     * Does nothing while selectedIds is empty, even if some flags are still set.
     */
    fun clearFilter(besidesCategoryId: Int? = null) {
        if (selectedIds.isNotEmpty()) {
            _selectedFilters.update {
                val currentList = it.getIfSuccess()?.data?.toList()
                    ?.toMutableList() ?: mutableListOf()
                currentList.forEachIndexed { i, category ->
                    // A category being toggled keeps its flag, so the toggle can deselect it.
                    currentList[i] = currentList[i].copy(isSelected = category.data.id == besidesCategoryId && category.isSelected)
                    // The category is copied again for each subcategory, so each step builds on
                    // the latest copy.
                    category.data.subcategories.forEachIndexed { subI, subcategory ->
                        val newList = currentList[i].data.subcategories.toMutableList()
                        newList[subI] = newList[subI].copy(isSelected = false)

                        currentList[i] = currentList[i].copy(
                            isSelected = false,
                            data = currentList[i].data.copy(
                                subcategories = newList
                            )
                        )
                    }
                }
                // The id list is emptied inside the update lambda, after the flags are reset.
                selectedIds.clear()
                ResultWrapper.success(currentList)
            }
        }
    }

    /**
     * Switches off every subcategory except the given one, which keeps its flag; category flags
     * are left as they are. If the given subcategory was off, selectedIds is emptied so the toggle
     * that follows starts from an empty list; if it was on, the list keeps its contents.
     */
    private fun clearFilterBesidesSelected(subcategoryId: Int) {
        if (selectedIds.isNotEmpty()) {
            _selectedFilters.update {
                val currentList = it.getIfSuccess()?.data?.toList()
                    ?.toMutableList() ?: mutableListOf()
                currentList.forEachIndexed { i, category ->
                    category.data.subcategories.forEachIndexed { subI, subcategory ->
                        val newList = currentList[i].data.subcategories.toMutableList()
                        newList[subI] = newList[subI].copy(
                            isSelected = subcategoryId == newList[subI].data.id
                                    && newList[subI].isSelected
                        )
                        if (subcategoryId == newList[subI].data.id) {
                            if (!newList[subI].isSelected)
                                selectedIds.clear()
                        }

                        currentList[i] = currentList[i].copy(
                            data = currentList[i].data.copy(
                                subcategories = newList
                            )
                        )
                    }
                }
                ResultWrapper.success(currentList)
            }
        }
    }


    /**
     * Each subcategory is wrapped with the wrapper's default selection state.
     */
    private fun Category.toWrappedCategory(): WrappedCategory {
        return WrappedCategory(
            id,
            title,
            iosIcon,
            androidIcon,
            subcategories.map { category -> Wrapper.SelectableWrapper(category) }
        )
    }

}
