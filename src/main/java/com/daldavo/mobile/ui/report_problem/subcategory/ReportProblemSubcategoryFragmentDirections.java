/*
 * Builds the navigation actions that leave the report-problem subcategory screen. There is one
 * local action that carries a FromSubcategoryToAngryForm argument, plus methods that hand back the
 * shared global actions from NavigationDirections. The local action keeps its argument in a
 * name-keyed map. The navigation controller then reads that argument as a Bundle through
 * getArguments and reads the destination through getActionId.
 */
package com.daldavo.mobile.ui.report_problem.subcategory;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.domain.navigation.params.FromSubcategoryToAngryForm;
import com.daldavo.mobile.NavigationDirections;
import com.daldavo.mobile.R;

import java.io.Serializable;
import java.util.HashMap;

public class ReportProblemSubcategoryFragmentDirections {
  /**
   * Private so the class is only used through its static factory methods.
   */
  private ReportProblemSubcategoryFragmentDirections() {
  }

  /**
   * Null is rejected in the constructor with an IllegalArgumentException, not here.
   */
  @NonNull
  public static ReportProblemSubcategoryToReportProblemDescription reportProblemSubcategoryToReportProblemDescription(
      @NonNull FromSubcategoryToAngryForm reportProblemDescriptionRequest) {
    return new ReportProblemSubcategoryToReportProblemDescription(reportProblemDescriptionRequest);
  }

  /**
   * Delegates to NavigationDirections so the shared global actions are also reachable from this
   * screen's directions.
   */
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

  public static class ReportProblemSubcategoryToReportProblemDescription implements NavDirections {
    /**
     * Raw map keyed by argument name. After construction it always holds exactly the
     * "reportProblemDescriptionRequest" entry.
     */
    private final HashMap arguments = new HashMap();

    private ReportProblemSubcategoryToReportProblemDescription(
        @NonNull FromSubcategoryToAngryForm reportProblemDescriptionRequest) {
      // @NonNull is only an annotation, so this explicit check is what stops a null at runtime.
      if (reportProblemDescriptionRequest == null) {
        throw new IllegalArgumentException("Argument \"reportProblemDescriptionRequest\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("reportProblemDescriptionRequest", reportProblemDescriptionRequest);
    }

    /**
     * Overwrites the stored request and returns this, so calls can be chained.
     */
    @NonNull
    public ReportProblemSubcategoryToReportProblemDescription setReportProblemDescriptionRequest(
        @NonNull FromSubcategoryToAngryForm reportProblemDescriptionRequest) {
      if (reportProblemDescriptionRequest == null) {
        throw new IllegalArgumentException("Argument \"reportProblemDescriptionRequest\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("reportProblemDescriptionRequest", reportProblemDescriptionRequest);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on each call, using the same key as the map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("reportProblemDescriptionRequest")) {
        FromSubcategoryToAngryForm reportProblemDescriptionRequest = (FromSubcategoryToAngryForm) arguments.get("reportProblemDescriptionRequest");
        // The type checks are constant, so the branch is fixed by the class alone. Parcelable wins
        // first, then Serializable, and otherwise navigation fails with
        // UnsupportedOperationException. A null value would also take the Parcelable branch.
        if (Parcelable.class.isAssignableFrom(FromSubcategoryToAngryForm.class) || reportProblemDescriptionRequest == null) {
          __result.putParcelable("reportProblemDescriptionRequest", (Parcelable) Parcelable.class.cast(reportProblemDescriptionRequest));
        } else if (Serializable.class.isAssignableFrom(FromSubcategoryToAngryForm.class)) {
          __result.putSerializable("reportProblemDescriptionRequest", (Serializable) Serializable.class.cast(reportProblemDescriptionRequest));
        } else {
          throw new UnsupportedOperationException(FromSubcategoryToAngryForm.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FromSubcategoryToAngryForm getReportProblemDescriptionRequest() {
      // Unchecked cast of the map entry. The constructor and setter only ever store this type.
      return (FromSubcategoryToAngryForm) arguments.get("reportProblemDescriptionRequest");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ReportProblemSubcategoryToReportProblemDescription that = (ReportProblemSubcategoryToReportProblemDescription) object;
      // Two actions differ if only one of them holds the argument at all.
      if (arguments.containsKey("reportProblemDescriptionRequest") != that.arguments.containsKey("reportProblemDescriptionRequest")) {
        return false;
      }
      // Null-safe comparison of the two requests, delegating to the request's own equals.
      if (getReportProblemDescriptionRequest() != null ? !getReportProblemDescriptionRequest().equals(that.getReportProblemDescriptionRequest()) : that.getReportProblemDescriptionRequest() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      // Mixes the same two fields that equals compares, with the usual 31 multiplier. This keeps
      // equal actions at equal hash codes.
      result = 31 * result + (getReportProblemDescriptionRequest() != null ? getReportProblemDescriptionRequest().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ReportProblemSubcategoryToReportProblemDescription(actionId=" + getActionId() + "){"
          + "reportProblemDescriptionRequest=" + getReportProblemDescriptionRequest()
          + "}";
    }

    @Override
    public int getActionId() {
      // Fixed resource id for the subcategory-to-description action, shared by every instance of
      // this class.
      return R.id.reportProblemSubcategory_to_reportProblemDescription;
    }
  }
}
