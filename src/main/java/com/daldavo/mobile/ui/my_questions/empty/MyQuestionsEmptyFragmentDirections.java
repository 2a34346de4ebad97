/*
 * Gives the empty my-questions state static factories that each call the matching
 * NavigationDirections global action. This lets the screen open a problem or the rules,
 * terms-of-use, policy and consent dialogs through the same global actions as other screens.
 */
package com.daldavo.mobile.ui.my_questions.empty;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.mobile.NavigationDirections;

public class MyQuestionsEmptyFragmentDirections {
  private MyQuestionsEmptyFragmentDirections() {
  }

  @NonNull
  public static NavigationDirections.GlobalActionProblem globalActionProblem(
      @NonNull Problem globalActionProblemParam) {
    // Forwards the Problem as given, without any null check here despite the @NonNull annotation,
    // so what happens on null depends on NavigationDirections.
    return NavigationDirections.globalActionProblem(globalActionProblemParam);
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
