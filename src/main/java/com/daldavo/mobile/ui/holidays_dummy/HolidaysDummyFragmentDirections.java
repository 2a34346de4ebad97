/*
 * Builds the navigation actions that lead away from the holidays dummy screen. Two nested
 * NavDirections classes each carry one required argument in a map. Each exposes that argument as a
 * Bundle through getArguments, together with a fixed action id from R.id. Their private
 * constructors leave the static factory methods here as the only way to create them. The remaining
 * factory methods hold no state and pass straight through to NavigationDirections, returning its
 * result unchanged.
 */
package com.daldavo.mobile.ui.holidays_dummy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.domain.navigation.params.FromFaqToOwnQuestion;
import com.daldavo.domain.navigation.params.FromSubcategoryToAngryForm;
import com.daldavo.mobile.NavigationDirections;
import com.daldavo.mobile.R;

import java.io.Serializable;
import java.util.HashMap;

public class HolidaysDummyFragmentDirections {
  /**
   * Private, so the class serves only as a holder of static factory methods.
   */
  private HolidaysDummyFragmentDirections() {
  }

  /**
   * Returns a new action on each call, so changing its argument through the setter affects only
   * that instance.
   */
  @NonNull
  public static HolidaysDummyToReportProblemAngryForm holidaysDummyToReportProblemAngryForm(
      @NonNull FromSubcategoryToAngryForm reportProblemAngryFormRequest) {
    return new HolidaysDummyToReportProblemAngryForm(reportProblemAngryFormRequest);
  }

  @NonNull
  public static HolidaysDummyToOwnQuestion holidaysDummyToOwnQuestion(
      @NonNull FromFaqToOwnQuestion ownQuestionRequest) {
    return new HolidaysDummyToOwnQuestion(ownQuestionRequest);
  }

  /**
   * These pass-through methods let callers reach NavigationDirections actions from this class
   * without adding checks of their own.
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

  /**
   * Action that opens the report form. Its map holds exactly one key from construction onward.
   */
  public static class HolidaysDummyToReportProblemAngryForm implements NavDirections {
    private final HashMap arguments = new HashMap();

    private HolidaysDummyToReportProblemAngryForm(
        @NonNull FromSubcategoryToAngryForm reportProblemAngryFormRequest) {
      // The runtime null check backs the annotation, which alone does not stop a caller passing
      // null. The exception is thrown before anything is stored.
      if (reportProblemAngryFormRequest == null) {
        throw new IllegalArgumentException("Argument \"reportProblemAngryFormRequest\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("reportProblemAngryFormRequest", reportProblemAngryFormRequest);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public HolidaysDummyToReportProblemAngryForm setReportProblemAngryFormRequest(
        @NonNull FromSubcategoryToAngryForm reportProblemAngryFormRequest) {
      // Repeats the constructor's check, so the map never holds null. Returns this so calls can be
      // chained.
      if (reportProblemAngryFormRequest == null) {
        throw new IllegalArgumentException("Argument \"reportProblemAngryFormRequest\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("reportProblemAngryFormRequest", reportProblemAngryFormRequest);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call from the current map. A setter call made after an
      // earlier getArguments is therefore not reflected in the Bundle already returned.
      Bundle __result = new Bundle();
      if (arguments.containsKey("reportProblemAngryFormRequest")) {
        FromSubcategoryToAngryForm reportProblemAngryFormRequest = (FromSubcategoryToAngryForm) arguments.get("reportProblemAngryFormRequest");
        // Parcelable is preferred over Serializable. A null would go through putParcelable, since
        // casting null always succeeds.
        if (Parcelable.class.isAssignableFrom(FromSubcategoryToAngryForm.class) || reportProblemAngryFormRequest == null) {
          __result.putParcelable("reportProblemAngryFormRequest", Parcelable.class.cast(reportProblemAngryFormRequest));
        } else if (Serializable.class.isAssignableFrom(FromSubcategoryToAngryForm.class)) {
          __result.putSerializable("reportProblemAngryFormRequest", Serializable.class.cast(reportProblemAngryFormRequest));
        } else {
          throw new UnsupportedOperationException(FromSubcategoryToAngryForm.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FromSubcategoryToAngryForm getReportProblemAngryFormRequest() {
      return (FromSubcategoryToAngryForm) arguments.get("reportProblemAngryFormRequest");
    }

    @Override
    @SuppressLint("RestrictedApi")
    public int getActionId() {
      // Identifies this action in the navigation graph. The id is constant for the class and is
      // included in equals and hashCode.
      return R.id.holidaysDummy_to_reportProblemAngryForm;
    }

    @SuppressWarnings("unchecked")
    @Override
    @SuppressLint("RestrictedApi")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      HolidaysDummyToReportProblemAngryForm that = (HolidaysDummyToReportProblemAngryForm) object;
      // Key presence is checked first, then the argument values with null handled on either side,
      // then the action ids.
      if (arguments.containsKey("reportProblemAngryFormRequest") != that.arguments.containsKey("reportProblemAngryFormRequest")) {
        return false;
      }
      if (getReportProblemAngryFormRequest() != null ? !getReportProblemAngryFormRequest().equals(that.getReportProblemAngryFormRequest()) : that.getReportProblemAngryFormRequest() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public int hashCode() {
      int result = 1;
      // With argument hash h and action id a, the result is 31 * (31 + h) + a. For example, h = 5
      // and a = 100 give 31 * 36 + 100 = 1216.
      result = 31 * result + (getReportProblemAngryFormRequest() != null ? getReportProblemAngryFormRequest().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "HolidaysDummyToReportProblemAngryForm(actionId=" + getActionId() + "){"
          + "reportProblemAngryFormRequest=" + getReportProblemAngryFormRequest()
          + "}";
    }
  }

  /**
   * Action that opens the own-question screen. It is built the same way as the report action, but
   * with a FromFaqToOwnQuestion argument and its own action id.
   */
  public static class HolidaysDummyToOwnQuestion implements NavDirections {
    private final HashMap arguments = new HashMap();

    private HolidaysDummyToOwnQuestion(@NonNull FromFaqToOwnQuestion ownQuestionRequest) {
      // Rejects null at runtime before storing, as the report action's constructor does.
      if (ownQuestionRequest == null) {
        throw new IllegalArgumentException("Argument \"ownQuestionRequest\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ownQuestionRequest", ownQuestionRequest);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public HolidaysDummyToOwnQuestion setOwnQuestionRequest(
        @NonNull FromFaqToOwnQuestion ownQuestionRequest) {
      // Same check as the constructor, so getArguments never sees a null value stored through this
      // class.
      if (ownQuestionRequest == null) {
        throw new IllegalArgumentException("Argument \"ownQuestionRequest\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ownQuestionRequest", ownQuestionRequest);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Rebuilt on every call from the map. Parcelable is tried first, then Serializable, and a
      // type that is neither throws UnsupportedOperationException.
      Bundle __result = new Bundle();
      if (arguments.containsKey("ownQuestionRequest")) {
        FromFaqToOwnQuestion ownQuestionRequest = (FromFaqToOwnQuestion) arguments.get("ownQuestionRequest");
        if (Parcelable.class.isAssignableFrom(FromFaqToOwnQuestion.class) || ownQuestionRequest == null) {
          __result.putParcelable("ownQuestionRequest", Parcelable.class.cast(ownQuestionRequest));
        } else if (Serializable.class.isAssignableFrom(FromFaqToOwnQuestion.class)) {
          __result.putSerializable("ownQuestionRequest", Serializable.class.cast(ownQuestionRequest));
        } else {
          throw new UnsupportedOperationException(FromFaqToOwnQuestion.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FromFaqToOwnQuestion getOwnQuestionRequest() {
      return (FromFaqToOwnQuestion) arguments.get("ownQuestionRequest");
    }

    @Override
    @SuppressLint("RestrictedApi")
    public int getActionId() {
      // Fixed per class and part of equals and hashCode, so two actions with equal arguments still
      // differ if their ids differ.
      return R.id.holidaysDummy_to_ownQuestion;
    }

    @SuppressWarnings("unchecked")
    @Override
    @SuppressLint("RestrictedApi")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      HolidaysDummyToOwnQuestion that = (HolidaysDummyToOwnQuestion) object;
      // Compares key presence, then the argument values with null handled on either side, then the
      // action ids.
      if (arguments.containsKey("ownQuestionRequest") != that.arguments.containsKey("ownQuestionRequest")) {
        return false;
      }
      if (getOwnQuestionRequest() != null ? !getOwnQuestionRequest().equals(that.getOwnQuestionRequest()) : that.getOwnQuestionRequest() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressLint("RestrictedApi")
    public int hashCode() {
      int result = 1;
      // Same formula as the report action, 31 * (31 + h) + actionId, with the id added last
      // without scaling.
      result = 31 * result + (getOwnQuestionRequest() != null ? getOwnQuestionRequest().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "HolidaysDummyToOwnQuestion(actionId=" + getActionId() + "){"
          + "ownQuestionRequest=" + getOwnQuestionRequest()
          + "}";
    }
  }
}
