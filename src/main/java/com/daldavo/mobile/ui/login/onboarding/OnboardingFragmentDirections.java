/*
 * Supplies the single navigation action out of onboarding, an argument-less NavDirections built
 * from the action id R.id.nav_onboarding_to_nav_login.
 */
package com.daldavo.mobile.ui.login.onboarding;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.daldavo.mobile.R;

public class OnboardingFragmentDirections {
  private OnboardingFragmentDirections() {
  }

  @NonNull
  public static NavDirections navOnboardingToNavLogin() {
    return new ActionOnlyNavDirections(R.id.nav_onboarding_to_nav_login);
  }
}
