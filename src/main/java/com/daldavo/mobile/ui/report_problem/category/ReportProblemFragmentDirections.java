/*
 * Builds the navigation actions that leave the category screen. The one local action keeps the
 * chosen Category in a small map and writes it into a Bundle only when getArguments is called. The
 * five graph-wide actions return whatever NavigationDirections gives for them. Callers get the
 * local action from its static factory, may swap the category with setCategory, and then hand the
 * result to navigation.
 */
package com.daldavo.mobile.ui.report_problem.category;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Category;
import com.daldavo.domain.models.problem.Problem;
import com.daldavo.mobile.NavigationDirections;
import com.daldavo.mobile.R;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Factory for the actions that leave the report-problem category screen: the move to the
 * subcategory screen with the chosen category, and the global actions of the main graph.
 */
public class ReportProblemFragmentDirections {
  /**
   * The private constructor keeps this a holder of static factories, so no instance is made.
   */
  private ReportProblemFragmentDirections() {
  }

  @NonNull
  public static ActionNavReportProblemToReportProblemSubcategory actionNavReportProblemToReportProblemSubcategory(
      @NonNull Category category) {
    // The null check sits in the action's constructor, so a null category fails here, before any
    // navigation starts.
    return new ActionNavReportProblemToReportProblemSubcategory(category);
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

  /**
   * Keeps its one argument in a map so that getArguments can tell a set value from an absent one.
   * The constructor always sets it, so the key is present on every instance.
   */
  public static class ActionNavReportProblemToReportProblemSubcategory implements NavDirections {
    private final HashMap arguments = new HashMap();

    private ActionNavReportProblemToReportProblemSubcategory(
        @NonNull Category category) {
      if (category == null) {
        throw new IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("category", category);
    }

    @NonNull
    public ActionNavReportProblemToReportProblemSubcategory setCategory(
        @NonNull Category category) {
      if (category == null) {
        throw new IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("category", category);
      // Returns the same object so calls can chain. The new category replaces the earlier one
      // under the same key.
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("category")) {
        Category category = (Category) arguments.get("category");
        // Chooses the Bundle writer from the Category type at run time, trying Parcelable before
        // Serializable. A null value also takes the Parcelable path, where cast(null) yields null
        // and the key is stored with no object.
        if (Parcelable.class.isAssignableFrom(Category.class) || category == null) {
          __result.putParcelable("category", (Parcelable) Parcelable.class.cast(category));
        } else if (Serializable.class.isAssignableFrom(Category.class)) {
          __result.putSerializable("category", (Serializable) Serializable.class.cast(category));
        } else {
          // Reached only when Category is neither kind, so the failure shows up when the arguments
          // are read rather than when the action is built.
          throw new UnsupportedOperationException(Category.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Category getCategory() {
      return (Category) arguments.get("category");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionNavReportProblemToReportProblemSubcategory that = (ActionNavReportProblemToReportProblemSubcategory) object;
      if (arguments.containsKey("category") != that.arguments.containsKey("category")) {
        return false;
      }
      // Equality depends on the argument type's own equals; without an override, two categories with
      // equal contents compare unequal.
      if (getCategory() != null ? !getCategory().equals(that.getCategory()) : that.getCategory() != null) {
        return false;
      }
      // The action id is the same fixed resource for every instance, so this test never tells two
      // instances of this class apart.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getCategory() != null ? getCategory().hashCode() : 0);
      // For example, a category hashing to 7 gives 31 * 1 + 7 = 38, and the result is then 38 * 31
      // plus the action id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionNavReportProblemToReportProblemSubcategory(actionId=" + getActionId() + "){"
          + "category=" + getCategory()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.action_nav_report_problem_to_reportProblemSubcategory;
    }
  }
}
