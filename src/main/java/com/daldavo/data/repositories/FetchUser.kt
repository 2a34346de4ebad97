package com.daldavo.data.repositories

import com.daldavo.core.network.handleResponse
import com.daldavo.core.wrapper.ResultWrapper
import com.daldavo.domain.models.user.User

/**
 * This is an API-only fetch; getUserResult calls it and then stores the result.
 */
suspend fun MainRepositoryImpl.fetchUser(): ResultWrapper<User> =
    handleResponse(onlineInspectionApi.getPerson())
