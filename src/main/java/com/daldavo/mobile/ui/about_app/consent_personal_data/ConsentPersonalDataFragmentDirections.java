/*
 * Exposes, for the consent screen, only the five global actions, each forwarding directly to
 * NavigationDirections. It defines no routes of its own, and its private constructor keeps it a
 * static-only holder.
 */
package com.daldavo.mobile.ui.about_app.consent_personal_data;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.mobile.NavigationDirections;

public class ConsentPersonalDataFragmentDirections {
  private ConsentPersonalDataFragmentDirections() {
  }

  @NonNull
  public static NavigationDirections.GlobalActionProblem globalActionProblem(
      @NonNull Problem problem) {
    // Passes the Problem straight through, so any null check or bundling happens in
    // NavigationDirections.GlobalActionProblem.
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
