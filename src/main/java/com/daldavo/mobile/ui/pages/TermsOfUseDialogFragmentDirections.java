/*
 * Gives the terms-of-use dialog its navigation actions as static factories returning
 * NavDirections. Each method forwards to the NavigationDirections factory with the same name, so
 * the actions, including the one that takes a Problem, act the same way here as from other
 * screens.
 */
package com.daldavo.mobile.ui.pages;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.mobile.NavigationDirections;

public class TermsOfUseDialogFragmentDirections {
  /**
   * Private constructor, so the class is used only through its static methods.
   */
  private TermsOfUseDialogFragmentDirections() {
  }

  @NonNull
  public static NavigationDirections.GlobalActionProblem globalActionProblem(
      @NonNull Problem problem) {
    // The Problem is handed on as given; NavigationDirections decides how it becomes an action
    // argument.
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
