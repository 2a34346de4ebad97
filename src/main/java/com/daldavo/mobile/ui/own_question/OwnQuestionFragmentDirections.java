/*
 * Lists where the own-question screen can navigate: forward to its finish step through an
 * argument-less action, or to the global problem screen and the rules, terms-of-use, policy and
 * consent dialogs. Each global method only delegates to NavigationDirections and returns its
 * result unchanged.
 */
package com.daldavo.mobile.ui.own_question;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.mobile.NavigationDirections;
import com.daldavo.mobile.R;

public class OwnQuestionFragmentDirections {
  private OwnQuestionFragmentDirections() {
  }

  @NonNull
  public static NavDirections ownQuestionToOwnQuestionFinish() {
    // Carries no arguments, so the finish destination receives an empty argument set from this
    // action.
    return new ActionOnlyNavDirections(R.id.ownQuestion_to_ownQuestionFinish);
  }

  @NonNull
  public static NavigationDirections.GlobalActionProblem globalActionProblem(
      @NonNull Problem globalActionProblemParam) {
    // Passes the Problem along without checking it for null here.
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
