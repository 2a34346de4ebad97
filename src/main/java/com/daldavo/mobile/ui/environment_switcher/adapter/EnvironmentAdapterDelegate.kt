/*
 * Callback that receives the environment row the user chose.
 */
package com.daldavo.mobile.ui.environment_switcher.adapter

import com.daldavo.domain.environment.Environment

interface EnvironmentAdapterDelegate {
    fun environmentClicked(environment: Environment)
}
