/*
 * Koin module holding one shared EnvironmentSwitcherDialogFragment, built with the container's
 * MainRepository and created on first request.
 */
package com.daldavo.mobile.di

import com.daldavo.domain.data.repositories.MainRepository
import com.daldavo.mobile.ui.environment_switcher.EnvironmentSwitcherDialogFragment
import org.koin.dsl.module

val appModule = module(createdAtStart = false) {
    single {
        EnvironmentSwitcherDialogFragment(mainRepository = get())
    }
}
