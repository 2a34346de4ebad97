/*
 * Static factories for navigation actions: each method forwards unchanged to the same-named method
 * of NavigationDirections and returns its result, so the action ids and arguments are defined
 * there.
 */
package com.daldavo.mobile.ui.about_app.help.on_boarding;

import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.mobile.NavigationDirections;

public class HelpOnBoardingFragmentDirections {
  /**
   * Private, so the class cannot be instantiated; only its static methods are used.
   */
  private HelpOnBoardingFragmentDirections() {
  }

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
