/*
 * Holds the selection state of a question-category filter screen. A repository load fills a state
 * flow with categories and their subcategories, each wrapped with a selected flag, and setFilter
 * then rewrites that list when the user taps an item or when saved ids are restored.
 * selectedFiltersIds mirrors the chosen category and subcategory ids, and the flag changes update
 * it inside the same flow update. Because isSingleFilter is fixed to true, a tap first clears
 * other selections through clearFilterBesidesSelected and then toggles the tapped item, which
 * leaves one picked item or none.
 */
package com.daldavo.mobile.ui.questions_filter

import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.core.wrapper.Wrapper
import com.daldavo.core.wrapper.ifSuccess
import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.domain.models.questions.QuestionCategory
import com.daldavo.domain.models.questions.QuestionSubcategory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class QuestionsFilterViewModel(private val repository: MainRepository) : ViewModel() {
    /**
     * Fixed to true, so the clearing branch at the top of setFilter runs on every call.
     */
    private val isSingleFilter = true
    /**
     * Category ids and subcategory ids share this one list, and it is edited in step with the
     * flags in the flow.
     */
    val selectedFiltersIds = mutableListOf<Int>()
    var categoryName: String? = null
    /**
     * Starts as loading, so observers see progress until the init load replaces it with a success
     * or an error.
     */
    private val _selectedFilters =
        MutableStateFlow<ResultWrapper<List<Wrapper.SelectableWrapper<WrappedQuestionCategory>>>>(
            ResultWrapper.loading()
        )
    /**
     * Only setFiltersInitialized sets this, and nothing in this class resets it to false.
     */
    var wasInitialLoad = false
        private set
    val selectedFiltersId = _selectedFilters.asStateFlow()
    var isOnlyWithAnswerSelected = false
    init {
        if (_selectedFilters.value is ResultWrapper.Loading) {
            viewModelScope.launch {
                _selectedFilters.update {
                    when (val result = repository.getQuestionCategories(1, -1)) {
                        is ResultWrapper.Success -> ResultWrapper.Success(
                            result.data.data.map { category ->
                                Wrapper.SelectableWrapper(category.toWrappedCategory())
                            }
                        )
                        is ResultWrapper.Loading -> ResultWrapper.Loading(result.progress, result.message)
                        is ResultWrapper.Error -> ResultWrapper.Error(result.exception, result.message)
                    }
                }
            }
        }
    }

    /**
     * Arguments are applied in a fixed order: clearing, then the name, then the initial ids, then
     * the category toggle, then the subcategory toggle. For clearing, categoryId wins over
     * subcategoryId, which wins over initial.
     */
    fun setFilter(
        categoryId: Int? = null,
        subcategoryId: Int? = null,
        initial: List<Int>? = null,
        categoryName: String? = null
    ) {
        if (isSingleFilter) {
            if (categoryId != null)
                clearFilterBesidesSelected(categoryId = categoryId)
            else if (subcategoryId!=null)
                clearFilterBesidesSelected(subcategoryId = subcategoryId)
            else if (initial!=null)
                clearFilter()
        }
        // This is assigned after clearing because clearFilter nulls categoryName, so a name passed
        // together with initial ids survives. A deselecting toggle later in the same call nulls it
        // again.
        this.categoryName = categoryName
        // Restores a saved selection: every category or subcategory whose id appears in initial is
        // marked selected, without toggling.
        initial?.let {
            _selectedFilters.update {
                // If the flow doesn't yet hold a success, the list starts empty and the update
                // publishes an empty success, replacing the loading or error state.
                val currentList = (it.ifSuccess?.data?.toMutableList() ?: mutableListOf())
                currentList.forEachIndexed { i, item ->
                    if (initial.contains(item.data.id)) {
                        val categoryId = item.data.id
                        // The contains check keeps a category id from being added twice when it
                        // was already recorded.
                        if (!selectedFiltersIds.contains(categoryId))
                            selectedFiltersIds.add(categoryId)
                        currentList[i] = item.copy(isSelected = true)
                    }
                    // The inner loop reads subcategories from the original item but writes through
                    // currentList[i], so a category already replaced above keeps its new flag.
                    item.data.subcategories.forEachIndexed { i2, subcategory ->
                        if (initial.contains(subcategory.data.id)) {
                            val newSubList =
                                currentList[i].data.subcategories.toMutableList()
                            val subcategoryId = newSubList[i2].data.id
                            // The id list is toggled here while the flag below is forced to true.
                            // For example, restoring id 12 for an unselected subcategory adds 12
                            // and selects it.
                            if (newSubList[i2].isSelected)
                                selectedFiltersIds.remove(subcategoryId)
                            else
                                selectedFiltersIds.add(subcategoryId)
                            newSubList[i2] =
                                newSubList[i2].copy(isSelected = true)

                            // The parent is flagged as selected, but its own id is added to
                            // selectedFiltersIds only if initial also lists it.
                            currentList[i] = currentList[i].let { wrappedSubcategory ->
                                wrappedSubcategory.copy(
                                    data = wrappedSubcategory.data.copy(
                                        subcategories = newSubList
                                    ),
                                    isSelected = true
                                )
                            }
                        }
                    }
                }
                ResultWrapper.success(currentList)
            }
        }

        categoryId?.let { id ->
            // Update selection status upon category selection
            _selectedFilters.update {
                val currentList = (it.ifSuccess?.data?.toMutableList() ?: mutableListOf())
                currentList.forEachIndexed { index, item ->
                    if (item.data.id == id) {
                        // Deselecting drops the id and the chosen name. Selecting adds only the
                        // id, and the name set above stays.
                        if (item.isSelected) {
                            selectedFiltersIds.remove(id)
                            this.categoryName = null
                        }
                        else
                            selectedFiltersIds.add(id)
                        // Flips the flag. After clearFilterBesidesSelected has run, this leaves
                        // the tapped category as the only selected category, or leaves none
                        // selected.
                        currentList[index] = item.copy(isSelected = !item.isSelected)
                    }
                }
                ResultWrapper.success(currentList)
            }
        }
        subcategoryId?.let { id ->
            // Update selection status upon subcategory selection
            _selectedFilters.update {
                // Every category is scanned, so a subcategory id is matched wherever it sits in
                // the tree.
                val currentList = (it.ifSuccess?.data?.toMutableList() ?: mutableListOf())
                currentList.forEachIndexed { i, item ->
                    item.data.subcategories.forEachIndexed { i2, subcategory ->
                        if (subcategory.data.id == id) {
                            val newSubList =
                                currentList[i].data.subcategories.toMutableList()
                            val subcategoryId = newSubList[i2].data.id
                            // The parent category's id is never added or removed here; only its
                            // flag changes.
                            if (newSubList[i2].isSelected) {
                                selectedFiltersIds.remove(subcategoryId)
                                this.categoryName = null
                            }
                            else
                                selectedFiltersIds.add(subcategoryId)
                            newSubList[i2] =
                                newSubList[i2].copy(isSelected = !newSubList[i2].isSelected)

                            // The parent category's flag follows the subcategory's new flag. For
                            // example, selecting a subcategory under an unselected category marks
                            // both of them.
                            currentList[i] = currentList[i].let { wrappedSubcategory ->
                                wrappedSubcategory.copy(
                                    data = wrappedSubcategory.data.copy(
                                        subcategories = newSubList
                                    ),
                                    isSelected = newSubList[i2].isSelected
                                )
                            }
                        }
                    }
                }
                ResultWrapper.success(currentList)
            }
        }
    }

    /**
     * Resets every category and subcategory flag to false and empties the id list, then always
     * nulls categoryName.
     */
    fun clearFilter() {
        // When no ids are recorded, the flow is left untouched, but categoryName below is still
        // cleared.
        if (selectedFiltersIds.isNotEmpty())
            _selectedFilters.update {
                val currentList = (it.ifSuccess?.data?.toMutableList() ?: mutableListOf())
                currentList.forEachIndexed { index, categoryWrapped ->
                    currentList[index] = currentList[index].copy(isSelected = false)
                    categoryWrapped.data.subcategories.forEachIndexed { insideIndex, subcategory ->
                        val newSubList =
                            currentList[index].data.subcategories.toMutableList()
                        newSubList[insideIndex] = newSubList[insideIndex].copy(isSelected = false)
                        currentList[index] = currentList[index].let { wrappedSubcategory ->
                            wrappedSubcategory.copy(
                                data = wrappedSubcategory.data.copy(
                                    subcategories = newSubList
                                ),
                                isSelected = false
                            )
                        }
                    }
                }
                selectedFiltersIds.clear()
                ResultWrapper.success(currentList)
            }
        categoryName = null
    }

    fun clearOnlyWithAnswer() {
        isOnlyWithAnswerSelected = false
    }

    /**
     * Prepares single selection before setFilter toggles the tapped item. Nothing happens to the
     * flow when selectedFiltersIds is empty.
     */
    private fun clearFilterBesidesSelected(categoryId: Int?=null, subcategoryId: Int?=null) {
        if (categoryId!=null) {
            if (selectedFiltersIds.isNotEmpty())
                _selectedFilters.update {
                    val currentList = (it.ifSuccess?.data?.toMutableList() ?: mutableListOf())
                    currentList.forEachIndexed { index, categoryWrapped ->
                        if (categoryWrapped.data.id == categoryId) {
                            // The tapped category keeps its current flag so that the toggle in
                            // setFilter decides its final state.
                            currentList[index] =
                                currentList[index].copy(isSelected = currentList[index].isSelected)
                        }
                        else {
                            currentList[index] =
                                currentList[index].copy(isSelected = false)
                            // Other categories lose both their flag and their recorded id.
                            selectedFiltersIds.remove(categoryWrapped.data.id)
                        }
                        categoryWrapped.data.subcategories.forEachIndexed { insideIndex, subcategory ->
                            val newSubList =
                                currentList[index].data.subcategories.toMutableList()
                            newSubList[insideIndex] =
                                newSubList[insideIndex].copy(isSelected = false)
                            // Every subcategory is deselected and its id is removed, including
                            // subcategories under the tapped category, because picking a category
                            // replaces any subcategory pick.
                            selectedFiltersIds.remove(newSubList[insideIndex].data.id)

                            currentList[index] = currentList[index].let { wrappedSubcategory ->
                                wrappedSubcategory.copy(
                                    data = wrappedSubcategory.data.copy(
                                        subcategories = newSubList
                                    ),
                                    isSelected = currentList[index].isSelected
                                )
                            }
                        }
                    }
                    ResultWrapper.success(currentList)
                }
        }
        // Every category is deselected and its id removed. Only the tapped subcategory may keep
        // its flag.
        if (subcategoryId!=null) {
            if (selectedFiltersIds.isNotEmpty())
                _selectedFilters.update {
                    val currentList = (it.ifSuccess?.data?.toMutableList() ?: mutableListOf())
                    currentList.forEachIndexed { index, categoryWrapped ->
                        currentList[index] =
                            currentList[index].copy(isSelected = false)
                        selectedFiltersIds.remove(categoryWrapped.data.id)

                        categoryWrapped.data.subcategories.forEachIndexed { insideIndex, subcategory ->
                            val newSubList =
                                currentList[index].data.subcategories.toMutableList()
                            // The tapped subcategory keeps true only if it was already selected;
                            // every other subcategory becomes false.
                            newSubList[insideIndex] =
                                newSubList[insideIndex].copy(isSelected = subcategoryId == newSubList[insideIndex].data.id && newSubList[insideIndex].isSelected)
                            // If the tapped subcategory ends up unselected, all ids are cleared,
                            // including ids of subcategories whose flags were just reset. Example:
                            // with id 7 selected, tapping subcategory 9 clears 7 and 9 here, then
                            // setFilter selects 9 and records [9].
                            if (subcategoryId == newSubList[insideIndex].data.id) {
                                if (!newSubList[insideIndex].isSelected)
                                    selectedFiltersIds.clear()
                            }

                            // Inside let, wrappedSubcategory is currentList[index], so this keeps
                            // the false flag already set on the category above.
                            currentList[index] = currentList[index].let { wrappedSubcategory ->
                                wrappedSubcategory.copy(
                                    data = wrappedSubcategory.data.copy(
                                        subcategories = newSubList
                                    ),
                                    isSelected = currentList[index].isSelected
                                )
                            }
                        }
                    }
                    ResultWrapper.success(currentList)
                }
        }
    }

    /**
     * Wraps each domain subcategory so its selection can change through copy without touching the
     * domain model.
     */
    private fun QuestionCategory.toWrappedCategory(): WrappedQuestionCategory {
        return WrappedQuestionCategory(
            id, title, icon, subcategories = subcategories.map {
                Wrapper.SelectableWrapper(it)
            }
        )
    }
    /**
     * UI-side copy of a category whose subcategories carry selection flags, letting setFilter
     * replace the list through data-class copy.
     */
    data class WrappedQuestionCategory(val id: Int, val title: String,val icon: Uri?,val subcategories: List<Wrapper.SelectableWrapper<QuestionSubcategory>>)

    /**
     * Lets the screen record that the first filter setup has been applied, which wasInitialLoad
     * then reports.
     */
    fun setFiltersInitialized() {
        wasInitialLoad = true
    }
}
