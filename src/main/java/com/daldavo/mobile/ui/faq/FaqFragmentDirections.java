/*
 * Builds the navigation actions available from the FAQ destination: an action carrying two
 * optional requests, a FromSubcategoryToAngryForm and a FromFaqToOwnQuestion, plus pass-throughs
 * to the NavigationDirections factories. The carrying action stores both requests in a map, lets
 * either be replaced through chained setters, and writes them into a Bundle only when getArguments
 * is called. Both keys are put by the constructor, so the Bundle always holds both, possibly with
 * null values.
 */
package com.daldavo.mobile.ui.faq;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.domain.navigation.params.FromFaqToOwnQuestion;
import com.daldavo.domain.navigation.params.FromSubcategoryToAngryForm;
import com.daldavo.mobile.NavigationDirections;
import com.daldavo.mobile.R;

import java.io.Serializable;
import java.util.HashMap;

public class FaqFragmentDirections {
  private FaqFragmentDirections() {
  }

  /**
   * Either request may be null; the destination then receives the key with a null value rather
   * than no key.
   */
  @NonNull
  public static FaqToHolidaysDummy faqToHolidaysDummy(
      @Nullable FromSubcategoryToAngryForm reportProblemAngryFormRequest,
      @Nullable FromFaqToOwnQuestion ownQuestionRequest) {
    return new FaqToHolidaysDummy(reportProblemAngryFormRequest, ownQuestionRequest);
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

  public static class FaqToHolidaysDummy implements NavDirections {
    /**
     * Map keyed by the argument names; these strings are also the Bundle keys.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Puts both keys even for null values, which makes containsKey true in getArguments and equals
     * for every instance.
     */
    @SuppressWarnings("unchecked")
    private FaqToHolidaysDummy(@Nullable FromSubcategoryToAngryForm reportProblemAngryFormRequest,
        @Nullable FromFaqToOwnQuestion ownQuestionRequest) {
      this.arguments.put("reportProblemAngryFormRequest", reportProblemAngryFormRequest);
      this.arguments.put("ownQuestionRequest", ownQuestionRequest);
    }

    /**
     * Null is accepted and stored, and this is returned for chaining.
     */
    @NonNull
    @SuppressWarnings("unchecked")
    public FaqToHolidaysDummy setReportProblemAngryFormRequest(
        @Nullable FromSubcategoryToAngryForm reportProblemAngryFormRequest) {
      this.arguments.put("reportProblemAngryFormRequest", reportProblemAngryFormRequest);
      return this;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public FaqToHolidaysDummy setOwnQuestionRequest(
        @Nullable FromFaqToOwnQuestion ownQuestionRequest) {
      this.arguments.put("ownQuestionRequest", ownQuestionRequest);
      return this;
    }

    /**
     * Each key is written the same way: putParcelable when the type is Parcelable or the value is
     * null, otherwise putSerializable if the type is Serializable, otherwise an
     * UnsupportedOperationException.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("reportProblemAngryFormRequest")) {
        FromSubcategoryToAngryForm reportProblemAngryFormRequest = (FromSubcategoryToAngryForm) arguments.get("reportProblemAngryFormRequest");
        // A null value takes this branch, since putParcelable accepts null; that keeps the key
        // present for the receiver.
        if (Parcelable.class.isAssignableFrom(FromSubcategoryToAngryForm.class) || reportProblemAngryFormRequest == null) {
          __result.putParcelable("reportProblemAngryFormRequest", Parcelable.class.cast(reportProblemAngryFormRequest));
        } else if (Serializable.class.isAssignableFrom(FromSubcategoryToAngryForm.class)) {
          __result.putSerializable("reportProblemAngryFormRequest", Serializable.class.cast(reportProblemAngryFormRequest));
        } else {
          throw new UnsupportedOperationException(FromSubcategoryToAngryForm.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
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

    /**
     * Returns null both when no FromSubcategoryToAngryForm request was given and when null was set
     * explicitly.
     */
    @SuppressWarnings("unchecked")
    @Nullable
    public FromSubcategoryToAngryForm getReportProblemAngryFormRequest() {
      return (FromSubcategoryToAngryForm) arguments.get("reportProblemAngryFormRequest");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public FromFaqToOwnQuestion getOwnQuestionRequest() {
      return (FromFaqToOwnQuestion) arguments.get("ownQuestionRequest");
    }

    /**
     * Compares key presence and value for each request in turn, then the action id; null equals
     * null.
     */
    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      FaqToHolidaysDummy that = (FaqToHolidaysDummy) object;
      if (arguments.containsKey("reportProblemAngryFormRequest") != that.arguments.containsKey("reportProblemAngryFormRequest")) {
        return false;
      }
      if (getReportProblemAngryFormRequest() != null ? !getReportProblemAngryFormRequest().equals(that.getReportProblemAngryFormRequest()) : that.getReportProblemAngryFormRequest() != null) {
        return false;
      }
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
    public int hashCode() {
      // Folds both hashes and the action id with 31: with both requests null the result is 31 * 31
      // * 31 + actionId, that is 29791 + actionId.
      int result = 1;
      result = 31 * result + (getReportProblemAngryFormRequest() != null ? getReportProblemAngryFormRequest().hashCode() : 0);
      result = 31 * result + (getOwnQuestionRequest() != null ? getOwnQuestionRequest().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    /**
     * Lists the action id and both requests, a null request shown as "null" by string
     * concatenation.
     */
    @Override
    public String toString() {
      return "FaqToHolidaysDummy(actionId=" + getActionId() + "){"
          + "reportProblemAngryFormRequest=" + getReportProblemAngryFormRequest()
          + ", ownQuestionRequest=" + getOwnQuestionRequest()
          + "}";
    }

    /**
     * Fixed id of this action, used by navigation and by equals and hashCode.
     */
    @Override
    public int getActionId() {
      return R.id.faq_to_holidaysDummy;
    }
  }
}
