/*
 * Moves the angry form screen's single argument between three forms: the navigation Bundle, a
 * SavedStateHandle, and typed access through the getter. Reading goes through fromBundle or
 * fromSavedStateHandle, writing back through toBundle or toSavedStateHandle, and all four use the
 * same key string, so a value written by one side is read back by the matching other. Builder
 * creates new instances or copies existing ones.
 */
package com.daldavo.mobile.ui.report_problem.angry_form;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.daldavo.domain.navigation.params.FromSubcategoryToAngryForm;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds one required argument, keyed "reportProblemAngryFormRequest". fromBundle,
 * fromSavedStateHandle and Builder all refuse null or absent values, so the getter returns
 * non-null for any instance made through them.
 */
public class ReportProblemAngryFormFragmentArgs implements NavArgs {
    /**
     * Raw map from argument name to value; it holds at most the one key.
     */
    private final HashMap arguments = new HashMap();

    /**
     * Used only by the from methods, which fill the map afterwards.
     */
    private ReportProblemAngryFormFragmentArgs() {
    }

    /**
     * The entries are copied into this instance's own map, so later Builder changes do not reach
     * an instance that is already built.
     */
    private ReportProblemAngryFormFragmentArgs(HashMap argumentsMap) {
        arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static ReportProblemAngryFormFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ReportProblemAngryFormFragmentArgs __result = new ReportProblemAngryFormFragmentArgs();
        // Unparcelling a class of the app needs the app's class loader; without it, bundle.get may
        // fail to find the class.
        bundle.setClassLoader(ReportProblemAngryFormFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("reportProblemAngryFormRequest")) {
            // A runtime check of the argument's type; when the type is neither Parcelable nor
            // Serializable, reading fails here with UnsupportedOperationException.
            if (!Parcelable.class.isAssignableFrom(FromSubcategoryToAngryForm.class) && !Serializable.class.isAssignableFrom(FromSubcategoryToAngryForm.class)) {
                throw new UnsupportedOperationException(FromSubcategoryToAngryForm.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            FromSubcategoryToAngryForm reportProblemAngryFormRequest;
            // bundle.get returns the value as it was stored, whether through putParcelable or
            // putSerializable, so one cast covers both forms.
            reportProblemAngryFormRequest = (FromSubcategoryToAngryForm) bundle.get("reportProblemAngryFormRequest");
            if (reportProblemAngryFormRequest == null) {
                throw new IllegalArgumentException("Argument \"reportProblemAngryFormRequest\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("reportProblemAngryFormRequest", reportProblemAngryFormRequest);
        } else {
            throw new IllegalArgumentException("Required argument \"reportProblemAngryFormRequest\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static ReportProblemAngryFormFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        ReportProblemAngryFormFragmentArgs __result = new ReportProblemAngryFormFragmentArgs();
        // A SavedStateHandle holds the object itself, so only presence and null are checked here,
        // with no class loader or type check.
        if (savedStateHandle.contains("reportProblemAngryFormRequest")) {
            FromSubcategoryToAngryForm reportProblemAngryFormRequest;
            reportProblemAngryFormRequest = (FromSubcategoryToAngryForm) savedStateHandle.get("reportProblemAngryFormRequest");
            if (reportProblemAngryFormRequest == null) {
                throw new IllegalArgumentException("Argument \"reportProblemAngryFormRequest\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("reportProblemAngryFormRequest", reportProblemAngryFormRequest);
        } else {
            throw new IllegalArgumentException("Required argument \"reportProblemAngryFormRequest\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FromSubcategoryToAngryForm getReportProblemAngryFormRequest() {
        // Returns the stored object itself, not a copy.
        return (FromSubcategoryToAngryForm) arguments.get("reportProblemAngryFormRequest");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("reportProblemAngryFormRequest")) {
            FromSubcategoryToAngryForm reportProblemAngryFormRequest = (FromSubcategoryToAngryForm) arguments.get("reportProblemAngryFormRequest");
            // Parcelable is checked before Serializable, so a type that implements both is written
            // as a Parcelable.
            if (Parcelable.class.isAssignableFrom(FromSubcategoryToAngryForm.class) || reportProblemAngryFormRequest == null) {
                __result.putParcelable("reportProblemAngryFormRequest", (Parcelable) Parcelable.class.cast(reportProblemAngryFormRequest));
            } else if (Serializable.class.isAssignableFrom(FromSubcategoryToAngryForm.class)) {
                __result.putSerializable("reportProblemAngryFormRequest", (Serializable) Serializable.class.cast(reportProblemAngryFormRequest));
            } else {
                // Reached only when the type is neither kind, the same condition that makes
                // fromBundle throw.
                throw new UnsupportedOperationException(FromSubcategoryToAngryForm.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        // Follows the same branch order as toBundle, so fromSavedStateHandle on this handle
        // returns the same object.
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("reportProblemAngryFormRequest")) {
            FromSubcategoryToAngryForm reportProblemAngryFormRequest = (FromSubcategoryToAngryForm) arguments.get("reportProblemAngryFormRequest");
            if (Parcelable.class.isAssignableFrom(FromSubcategoryToAngryForm.class) || reportProblemAngryFormRequest == null) {
                __result.set("reportProblemAngryFormRequest", (Parcelable) Parcelable.class.cast(reportProblemAngryFormRequest));
            } else if (Serializable.class.isAssignableFrom(FromSubcategoryToAngryForm.class)) {
                __result.set("reportProblemAngryFormRequest", (Serializable) Serializable.class.cast(reportProblemAngryFormRequest));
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
        ReportProblemAngryFormFragmentArgs that = (ReportProblemAngryFormFragmentArgs) object;
        // Presence is compared first; the values are then compared with the request's equals, so
        // two instances with equal but separate requests are equal.
        if (arguments.containsKey("reportProblemAngryFormRequest") != that.arguments.containsKey("reportProblemAngryFormRequest")) {
            return false;
        }
        if (getReportProblemAngryFormRequest() != null ? !getReportProblemAngryFormRequest().equals(that.getReportProblemAngryFormRequest()) : that.getReportProblemAngryFormRequest() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Hashes only the request, in step with equals; a request hash of 10 gives 31 * 1 + 10 =
        // 41.
        result = 31 * result + (getReportProblemAngryFormRequest() != null ? getReportProblemAngryFormRequest().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The output relies on the request's own toString.
        return "ReportProblemAngryFormFragmentArgs{"
                + "reportProblemAngryFormRequest=" + getReportProblemAngryFormRequest()
                + "}";
    }

    /**
     * Start from a request or from an existing instance, change the request with the setter, then
     * call build.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(@NonNull FromSubcategoryToAngryForm reportProblemAngryFormRequest) {
            if (reportProblemAngryFormRequest == null) {
                throw new IllegalArgumentException("Argument \"reportProblemAngryFormRequest\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("reportProblemAngryFormRequest", reportProblemAngryFormRequest);
        }

        public Builder(@NonNull ReportProblemAngryFormFragmentArgs original) {
            // Copies the map entries, but the request object itself is shared with the original.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public ReportProblemAngryFormFragmentArgs build() {
            // Each build copies the current map, so build can run repeatedly and earlier results
            // stay unchanged by later setter calls.
            ReportProblemAngryFormFragmentArgs result = new ReportProblemAngryFormFragmentArgs(arguments);
            return result;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setReportProblemAngryFormRequest(@NonNull FromSubcategoryToAngryForm reportProblemAngryFormRequest) {
            // The same null rule as the constructor, so a Builder never holds null.
            if (reportProblemAngryFormRequest == null) {
                throw new IllegalArgumentException("Argument \"reportProblemAngryFormRequest\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("reportProblemAngryFormRequest", reportProblemAngryFormRequest);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public FromSubcategoryToAngryForm getReportProblemAngryFormRequest() {
            // Returns what the Builder holds now, before build is called.
            return (FromSubcategoryToAngryForm) arguments.get("reportProblemAngryFormRequest");
        }
    }
}
