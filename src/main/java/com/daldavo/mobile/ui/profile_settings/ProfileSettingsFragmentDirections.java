/*
 * Provides the navigation actions available from the profile settings screen. Only the move to the
 * about-app screen is defined here; it carries no arguments, so an ActionOnlyNavDirections
 * wrapping its action id is enough. The remaining factories forward unchanged to
 * NavigationDirections, which holds the shared global actions.
 */
package com.daldavo.mobile.ui.profile_settings;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.mobile.NavigationDirections;
import com.daldavo.mobile.R;

public class ProfileSettingsFragmentDirections {
  private ProfileSettingsFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavProfileSettingsToNavAboutApp() {
    // Creates a new object on each call that holds only the action id and supplies an empty
    // argument Bundle.
    return new ActionOnlyNavDirections(R.id.action_nav_profile_settings_to_nav_about_app);
  }

  @NonNull
  public static NavigationDirections.GlobalActionProblem globalActionProblem(@NonNull Problem problem) {
    return NavigationDirections.globalActionProblem(problem);
  }

  @NonNull
  public static NavDirections globalActionRulesDialog() {
    return NavigationDirections.globalActionRulesDialog();
  }

  @NonNull
  public static NavDirections globalActionTermsOfUseDialog() {
    return NavigationDirections.globalActionTermsOfUseDialog();
  }

  @NonNull
  public static NavDirections globalActionPolicyDialog() {
    return NavigationDirections.globalActionPolicyDialog();
  }

  @NonNull
  public static NavDirections globalActionConsentDialog() {
    return NavigationDirections.globalActionConsentDialog();
  }
}
