/*
 * Lists the navigation actions reachable from the question screen, all of them global. Each
 * factory forwards to NavigationDirections and returns its result unchanged, so the arguments and
 * action ids for these moves are defined there. The private constructor keeps the class a holder
 * of static factories.
 */
package com.daldavo.mobile.ui.question;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.mobile.NavigationDirections;

public class QuestionFragmentDirections {
  private QuestionFragmentDirections() {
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
