/*
 * Static factories for navigation actions with no logic of their own: every call is delegated to
 * the same-named NavigationDirections method, whose result is returned as is.
 */
package com.daldavo.mobile.ui.about_app.support;

import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.mobile.NavigationDirections;

public class SupportFragmentDirections {
  /**
   * Private, as the class only groups static methods.
   */
  private SupportFragmentDirections() {
  }

  /**
   * Passes problem through unchecked, null included.
   */
  public static NavigationDirections.GlobalActionProblem globalActionProblem(Problem problem) {
    return NavigationDirections.globalActionProblem( problem);
  }

  public static NavDirections globalActionRulesDialog() {
    return NavigationDirections.globalActionRulesDialog();
  }

  public static NavDirections globalActionTermsOfUseDialog() {
    return NavigationDirections.globalActionTermsOfUseDialog();
  }

  public static NavDirections globalActionPolicyDialog() {
    return NavigationDirections.globalActionPolicyDialog();
  }

  public static NavDirections globalActionConsentDialog() {
    return NavigationDirections.globalActionConsentDialog();
  }
}
