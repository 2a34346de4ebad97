/*
 * Offers the navigation actions that can be taken from the own-question finish screen, each as a
 * static factory returning a NavDirections for a NavController to follow. One action is built here
 * from its action id. The others pass straight to the matching NavigationDirections factory, so
 * they behave the same as on other screens that offer them.
 */
package com.daldavo.mobile.ui.own_question.finish;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.mobile.NavigationDirections;
import com.daldavo.mobile.R;

public class OwnQuestionFragmentFinishDirections {
  /**
   * Private so the class is only used through its static methods.
   */
  private OwnQuestionFragmentFinishDirections() {
  }

  @NonNull
  public static NavDirections ownQuestionFinishToNavMyQuestions() {
    // ActionOnlyNavDirections holds just the action id and carries no arguments, because this
    // action takes no data.
    return new ActionOnlyNavDirections(R.id.ownQuestionFinish_to_nav_my_questions);
  }

  @NonNull
  public static NavigationDirections.GlobalActionProblem globalActionProblem(
      @NonNull Problem problem) {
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
