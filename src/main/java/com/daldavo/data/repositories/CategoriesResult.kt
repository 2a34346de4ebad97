/*
 * Loads one page of categories, passes the page number and page size straight to the API, and
 * returns the list with its response metadata.
 */
package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResponseMetaData
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.problem.Category

suspend fun MainRepositoryImpl.categoriesResult(
    currentPage: Int,
    perPage: Int
): ResultWrapper<ResponseMetaData<List<Category>>> =
    handleResponse(onlineInspectionApi.getCategories(currentPage, perPage))
