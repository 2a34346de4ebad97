/*
 * Supplies NavDirections for the navigation actions that leave the about-app screen. Seven
 * argument-free actions carry only an action ID, and five global actions forward to
 * NavigationDirections so the same global routes can be reached through this class. All members
 * are static, and the private constructor prevents instantiation.
 */
package com.daldavo.mobile.ui.about_app;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.mobile.NavigationDirections;
import com.daldavo.mobile.R;

public class AboutAppFragmentDirections {
  private AboutAppFragmentDirections() {
  }

  @NonNull
  public static NavDirections actionNavAboutAppToHelpOnBoardingFragment() {
    // ActionOnlyNavDirections pairs the action ID with an empty argument bundle. The seven local
    // actions differ only in the R.id value they pass.
    return new ActionOnlyNavDirections(R.id.action_nav_about_app_to_helpOnBoardingFragment);
  }

  @NonNull
  public static NavDirections actionNavAboutAppToAboutProjectFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_about_app_to_aboutProjectFragment);
  }

  @NonNull
  public static NavDirections actionNavAboutAppToTermsOfUseFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_about_app_to_termsOfUseFragment);
  }

  @NonNull
  public static NavDirections actionNavAboutAppToConsentPersonalData() {
    return new ActionOnlyNavDirections(R.id.action_nav_about_app_to_consentPersonalData);
  }

  @NonNull
  public static NavDirections actionNavAboutAppToPolicyPersonalData() {
    return new ActionOnlyNavDirections(R.id.action_nav_about_app_to_policyPersonalData);
  }

  @NonNull
  public static NavDirections actionNavAboutAppToSupportFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_about_app_to_supportFragment);
  }

  @NonNull
  public static NavDirections actionNavAboutAppToRulesFragment() {
    return new ActionOnlyNavDirections(R.id.action_nav_about_app_to_rulesFragment);
  }

  @NonNull
  public static NavigationDirections.GlobalActionProblem globalActionProblem(
      @NonNull Problem problem) {
    // This forwards unchanged, so the Problem argument is packaged by
    // NavigationDirections.GlobalActionProblem exactly as it is when that global action is started
    // from any other screen.
    return NavigationDirections.globalActionProblem(problem);
  }

  @NonNull
  public static NavDirections globalActionRulesDialog() {
    // The four dialog actions take no arguments and return whatever NavigationDirections builds
    // for the same global action IDs.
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
