/*
 * Lists the navigation actions the report-problem description screen can take, each offered as a
 * static factory that returns a NavDirections. The reportProblemDescription_to_holidaysDummy
 * action is defined here as a nested class. It holds its two arguments in a map and turns them
 * into a Bundle on request. The other five factories forward to the matching methods of
 * NavigationDirections, which are shared across the graph. A caller hands the returned object to
 * the navigation controller, which reads getActionId and getArguments.
 */
package com.daldavo.mobile.ui.report_problem.description;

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

public class ReportProblemDescriptionFragmentDirections {
    /**
     * Private constructor, because the class only offers static factories.
     */
    private ReportProblemDescriptionFragmentDirections() {
    }

    @NonNull
    public static ReportProblemDescriptionToHolidaysDummy reportProblemDescriptionToHolidaysDummy(
            @NonNull FromSubcategoryToAngryForm reportProblemAngryFormRequest,
            @Nullable FromFaqToOwnQuestion ownQuestionRequest) {
        // The nullable own-question argument may be null. The constructor stores it either way, so
        // its key is always present in the map.
        return new ReportProblemDescriptionToHolidaysDummy(reportProblemAngryFormRequest, ownQuestionRequest);
    }

    @NonNull
    public static NavigationDirections.GlobalActionProblem globalActionProblem(
            @NonNull Problem problem) {
        // Delegates to the graph-wide action, so this screen uses the shared definition. The
        // Problem argument is passed through unchanged.
        return NavigationDirections.globalActionProblem(problem);
    }

    @NonNull
    public static NavDirections globalActionRulesDialog() {
        // The four dialog actions take no arguments and return whatever NavigationDirections
        // builds.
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

    public static class ReportProblemDescriptionToHolidaysDummy implements NavDirections {
        /**
         * Argument map keyed by name. The constructor puts both keys, and the setters only replace
         * them, so getArguments always writes both keys.
         */
        private final HashMap arguments = new HashMap();

        private ReportProblemDescriptionToHolidaysDummy(@NonNull FromSubcategoryToAngryForm reportProblemAngryFormRequest,
                    @Nullable FromFaqToOwnQuestion ownQuestionRequest) {
            this.arguments.put("reportProblemAngryFormRequest", reportProblemAngryFormRequest);
            // Stored even when null, so the key exists and equals treats two null values as
            // matching.
            this.arguments.put("ownQuestionRequest", ownQuestionRequest);
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ReportProblemDescriptionToHolidaysDummy setReportProblemAngryFormRequest(
                @NonNull FromSubcategoryToAngryForm reportProblemAngryFormRequest) {
            // Setters replace the stored value and return this for chaining; the action id stays
            // fixed.
            this.arguments.put("reportProblemAngryFormRequest", reportProblemAngryFormRequest);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public ReportProblemDescriptionToHolidaysDummy setOwnQuestionRequest(
                @Nullable FromFaqToOwnQuestion ownQuestionRequest) {
            this.arguments.put("ownQuestionRequest", ownQuestionRequest);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        @NonNull
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("reportProblemAngryFormRequest")) {
                FromSubcategoryToAngryForm reportProblemAngryFormRequest = (FromSubcategoryToAngryForm) arguments.get("reportProblemAngryFormRequest");
                // For a null value the Parcelable branch runs and putParcelable stores null, so
                // the key still appears in the bundle.
                if (Parcelable.class.isAssignableFrom(FromSubcategoryToAngryForm.class) || reportProblemAngryFormRequest == null) {
                    __result.putParcelable("reportProblemAngryFormRequest", (Parcelable) Parcelable.class.cast(reportProblemAngryFormRequest));
                } else if (Serializable.class.isAssignableFrom(FromSubcategoryToAngryForm.class)) {
                    __result.putSerializable("reportProblemAngryFormRequest", (Serializable) Serializable.class.cast(reportProblemAngryFormRequest));
                } else {
                    throw new UnsupportedOperationException(FromSubcategoryToAngryForm.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            if (arguments.containsKey("ownQuestionRequest")) {
                FromFaqToOwnQuestion ownQuestionRequest = (FromFaqToOwnQuestion) arguments.get("ownQuestionRequest");
                // The optional argument takes the same path. When ownQuestionRequest is null, a
                // null Parcelable is stored under its key rather than the key being left out.
                if (Parcelable.class.isAssignableFrom(FromFaqToOwnQuestion.class) || ownQuestionRequest == null) {
                    __result.putParcelable("ownQuestionRequest", (Parcelable) Parcelable.class.cast(ownQuestionRequest));
                } else if (Serializable.class.isAssignableFrom(FromFaqToOwnQuestion.class)) {
                    __result.putSerializable("ownQuestionRequest", (Serializable) Serializable.class.cast(ownQuestionRequest));
                } else {
                    throw new UnsupportedOperationException(FromFaqToOwnQuestion.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                }
            }
            return __result;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public FromSubcategoryToAngryForm getReportProblemAngryFormRequest() {
            return (FromSubcategoryToAngryForm) arguments.get("reportProblemAngryFormRequest");
        }

        @SuppressWarnings("unchecked")
        @Nullable
        public FromFaqToOwnQuestion getOwnQuestionRequest() {
            // Returns null when the caller passed no own question.
            return (FromFaqToOwnQuestion) arguments.get("ownQuestionRequest");
        }

        @SuppressWarnings("unchecked")
        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            ReportProblemDescriptionToHolidaysDummy that = (ReportProblemDescriptionToHolidaysDummy) object;
            if (arguments.containsKey("reportProblemAngryFormRequest") != that.arguments.containsKey("reportProblemAngryFormRequest")) {
                return false;
            }
            // Each argument is compared null-safely, key presence first and then value; the action
            // id is compared last.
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
            int result = 1;
            // Folds three parts in order with the multiplier 31. With hashes a and b and action id
            // c, the result is ((31 + a) * 31 + b) * 31 + c, with a null value counting as 0.
            result = 31 * result + (getReportProblemAngryFormRequest() != null ? getReportProblemAngryFormRequest().hashCode() : 0);
            result = 31 * result + (getOwnQuestionRequest() != null ? getOwnQuestionRequest().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "ReportProblemDescriptionToHolidaysDummy(actionId=" + getActionId() + "){"
                    + "reportProblemAngryFormRequest=" + getReportProblemAngryFormRequest()
                    + ", ownQuestionRequest=" + getOwnQuestionRequest()
                    + "}";
        }

        @Override
        public int getActionId() {
            // Resource id of the navigation-graph action. It also takes part in equals, hashCode
            // and toString.
            return R.id.reportProblemDescription_to_holidaysDummy;
        }
    }
}
