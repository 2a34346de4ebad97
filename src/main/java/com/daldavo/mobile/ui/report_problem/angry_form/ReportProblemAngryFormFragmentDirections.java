package com.daldavo.mobile.ui.report_problem.angry_form;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.mobile.NavigationDirections;
import com.daldavo.mobile.R;

/**
 * Entry points for leaving the angry form screen. Every method except
 * reportProblemAngryFormToNavMyProblems forwards to NavigationDirections, so the global actions are
 * defined in one place. The step pages inside the form use the dialog actions from here too.
 */
public class ReportProblemAngryFormFragmentDirections {
  private ReportProblemAngryFormFragmentDirections() {
  }

  @NonNull
  public static NavDirections reportProblemAngryFormToNavMyProblems() {
    // This action carries no arguments. The graph pops the report flow before my problems is
    // shown, so Back does not return to a form that was already sent.
    return new ActionOnlyNavDirections(R.id.reportProblemAngryForm_to_nav_my_problems);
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
