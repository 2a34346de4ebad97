/*
 * Carries the single required navigation argument of the report-problem description screen: a
 * FromSubcategoryToAngryForm value kept in a private map under the key
 * "reportProblemDescriptionRequest". Instances come from fromBundle or fromSavedStateHandle, which
 * reject a missing or null value, or from the nested Builder. toBundle and toSavedStateHandle
 * write the value back under the same key, so each factory can read what the matching writer
 * produced. equals, hashCode and toString all read the value through the getter, so two instances
 * are equal exactly when both hold the key with equal values.
 */
package com.daldavo.mobile.ui.report_problem.description;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.daldavo.domain.navigation.params.FromSubcategoryToAngryForm;

import java.io.Serializable;
import java.util.HashMap;

public class ReportProblemDescriptionFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name. Every path that fills it uses the key
     * "reportProblemDescriptionRequest", and the getter casts what it finds back to
     * FromSubcategoryToAngryForm.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Empty instance for the two factory methods, which fill the map themselves before returning
     * it.
     */
    private ReportProblemDescriptionFragmentArgs() {
    }

    /**
     * Copies the Builder's entries into this instance's own map, so later setter calls on that
     * Builder do not change an instance already built.
     */
    private ReportProblemDescriptionFragmentArgs(HashMap argumentsMap) {
        arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static ReportProblemDescriptionFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ReportProblemDescriptionFragmentArgs __result = new ReportProblemDescriptionFragmentArgs();
        // Sets the class loader so the bundle can rebuild a Parcelable or Serializable value whose
        // class belongs to the app rather than the platform.
        bundle.setClassLoader(ReportProblemDescriptionFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("reportProblemDescriptionRequest")) {
            // This check runs before the value is read. The value can only travel in a Bundle if
            // its class implements Parcelable or Serializable, so any other type fails here with
            // UnsupportedOperationException.
            if (!Parcelable.class.isAssignableFrom(FromSubcategoryToAngryForm.class) && !Serializable.class.isAssignableFrom(FromSubcategoryToAngryForm.class)) {
                throw new UnsupportedOperationException(FromSubcategoryToAngryForm.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            FromSubcategoryToAngryForm reportProblemDescriptionRequest;
            reportProblemDescriptionRequest = (FromSubcategoryToAngryForm) bundle.get("reportProblemDescriptionRequest");
            // A key that is present but holds null is rejected just like a missing key, so an
            // instance built here never carries a null value.
            if (reportProblemDescriptionRequest == null) {
                throw new IllegalArgumentException("Argument \"reportProblemDescriptionRequest\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("reportProblemDescriptionRequest", reportProblemDescriptionRequest);
        } else {
            // The argument has no default, so a bundle without the key cannot produce an instance
            // at all.
            throw new IllegalArgumentException("Required argument \"reportProblemDescriptionRequest\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static ReportProblemDescriptionFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        ReportProblemDescriptionFragmentArgs __result = new ReportProblemDescriptionFragmentArgs();
        // Same contract as fromBundle, reading from a SavedStateHandle: a missing key or a null
        // value throws IllegalArgumentException.
        if (savedStateHandle.contains("reportProblemDescriptionRequest")) {
            FromSubcategoryToAngryForm reportProblemDescriptionRequest;
            reportProblemDescriptionRequest = (FromSubcategoryToAngryForm) savedStateHandle.get("reportProblemDescriptionRequest");
            if (reportProblemDescriptionRequest == null) {
                throw new IllegalArgumentException("Argument \"reportProblemDescriptionRequest\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("reportProblemDescriptionRequest", reportProblemDescriptionRequest);
        } else {
            throw new IllegalArgumentException("Required argument \"reportProblemDescriptionRequest\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FromSubcategoryToAngryForm getReportProblemDescriptionRequest() {
        // Every construction path here stores a non-null value, so this cast hands back that
        // value.
        return (FromSubcategoryToAngryForm) arguments.get("reportProblemDescriptionRequest");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("reportProblemDescriptionRequest")) {
            FromSubcategoryToAngryForm reportProblemDescriptionRequest = (FromSubcategoryToAngryForm) arguments.get("reportProblemDescriptionRequest");
            // The Parcelable branch is tried first. It is also taken for a null value, because
            // Parcelable.class.cast(null) returns null without error. Only a non-null value of a
            // class that is not Parcelable falls through to the Serializable branch.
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
    public SavedStateHandle toSavedStateHandle() {
        // Mirrors toBundle, writing the same key into a new SavedStateHandle so
        // fromSavedStateHandle can read it back.
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("reportProblemDescriptionRequest")) {
            FromSubcategoryToAngryForm reportProblemDescriptionRequest = (FromSubcategoryToAngryForm) arguments.get("reportProblemDescriptionRequest");
            if (Parcelable.class.isAssignableFrom(FromSubcategoryToAngryForm.class) || reportProblemDescriptionRequest == null) {
                __result.set("reportProblemDescriptionRequest", (Parcelable) Parcelable.class.cast(reportProblemDescriptionRequest));
            } else if (Serializable.class.isAssignableFrom(FromSubcategoryToAngryForm.class)) {
                __result.set("reportProblemDescriptionRequest", (Serializable) Serializable.class.cast(reportProblemDescriptionRequest));
            } else {
                throw new UnsupportedOperationException(FromSubcategoryToAngryForm.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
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
        ReportProblemDescriptionFragmentArgs that = (ReportProblemDescriptionFragmentArgs) object;
        // Key presence is compared first, then the values with a null-tolerant equals.
        if (arguments.containsKey("reportProblemDescriptionRequest") != that.arguments.containsKey("reportProblemDescriptionRequest")) {
            return false;
        }
        if (getReportProblemDescriptionRequest() != null ? !getReportProblemDescriptionRequest().equals(that.getReportProblemDescriptionRequest()) : that.getReportProblemDescriptionRequest() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Starts at 1 and applies the multiplier 31 once. With one field whose hash is h, the
        // result is 31 + h, or 31 when the value is null.
        result = 31 * result + (getReportProblemDescriptionRequest() != null ? getReportProblemDescriptionRequest().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ReportProblemDescriptionFragmentArgs{"
                + "reportProblemDescriptionRequest=" + getReportProblemDescriptionRequest()
                + "}";
    }

    /**
     * Builds an instance either from a fresh value or from a copy of another instance's map, and
     * lets the value be replaced before build.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(@NonNull FromSubcategoryToAngryForm reportProblemDescriptionRequest) {
            // The @NonNull annotation does not stop a null at runtime, so this check throws
            // IllegalArgumentException instead of storing it.
            if (reportProblemDescriptionRequest == null) {
                throw new IllegalArgumentException("Argument \"reportProblemDescriptionRequest\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("reportProblemDescriptionRequest", reportProblemDescriptionRequest);
        }

        public Builder(@NonNull ReportProblemDescriptionFragmentArgs original) {
            // Takes every entry of the original, so the new Builder starts with the same value,
            // which the original already holds as non-null.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public ReportProblemDescriptionFragmentArgs build() {
            // The private constructor copies this map, so further setter calls on the Builder
            // leave the returned instance unchanged.
            ReportProblemDescriptionFragmentArgs result = new ReportProblemDescriptionFragmentArgs(arguments);
            return result;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setReportProblemDescriptionRequest(@NonNull FromSubcategoryToAngryForm reportProblemDescriptionRequest) {
            if (reportProblemDescriptionRequest == null) {
                throw new IllegalArgumentException("Argument \"reportProblemDescriptionRequest\" is marked as non-null but was passed a null value.");
            }
            // Replaces any earlier value; returning this allows chained calls.
            this.arguments.put("reportProblemDescriptionRequest", reportProblemDescriptionRequest);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public FromSubcategoryToAngryForm getReportProblemDescriptionRequest() {
            return (FromSubcategoryToAngryForm) arguments.get("reportProblemDescriptionRequest");
        }
    }
}
