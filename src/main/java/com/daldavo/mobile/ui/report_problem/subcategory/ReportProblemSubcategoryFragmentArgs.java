/*
 * Carries the chosen Category into the subcategory screen. fromBundle reads it from an argument
 * Bundle and fromSavedStateHandle from a SavedStateHandle. toBundle and toSavedStateHandle write
 * it back out, picking Parcelable or Serializable storage from the Category type. Builder starts
 * from a category, or from a copy of an existing instance's map, and produces a new instance.
 * Every path uses the "category" key, which is the same key the category screen's action writes in
 * getArguments, so a Bundle from that action reads back here.
 */
package com.daldavo.mobile.ui.report_problem.subcategory;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.daldavo.domain.models.problem.Category;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Holds one required argument, keyed "category". fromBundle, fromSavedStateHandle and Builder
 * all refuse null or absent values, so the getter returns non-null for any instance made through
 * them.
 */
public class ReportProblemSubcategoryFragmentArgs implements NavArgs {
    /**
     * A raw map from argument name to value. Every public way of making an instance stores a
     * non-null Category under "category".
     */
    private final HashMap arguments = new HashMap();

    private ReportProblemSubcategoryFragmentArgs() {
    }

    private ReportProblemSubcategoryFragmentArgs(HashMap argumentsMap) {
        // Copies the builder's entries, so later setCategory calls on that builder do not change
        // an instance already built.
        arguments.putAll(argumentsMap);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static ReportProblemSubcategoryFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ReportProblemSubcategoryFragmentArgs __result = new ReportProblemSubcategoryFragmentArgs();
        // Points the bundle at this class's loader before any value is read, so the parcelled
        // category class can be resolved when the bundle unparcels. Without it, reading an app
        // class from the bundle may fail.
        bundle.setClassLoader(ReportProblemSubcategoryFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("category")) {
            // Fails before any value is read when Category is neither Parcelable nor Serializable,
            // because a Bundle could not have carried it.
            if (!Parcelable.class.isAssignableFrom(Category.class) && !Serializable.class.isAssignableFrom(Category.class)) {
                throw new UnsupportedOperationException(Category.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            Category category;
            // bundle.get returns whichever kind was stored, so one cast covers both the Parcelable
            // writer and the Serializable writer.
            category = (Category) bundle.get("category");
            // A key that is present but holds null is refused as well, not only a key that is
            // missing.
            if (category == null) {
                throw new IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("category", category);
        } else {
            // There is no default, so opening the screen without a category stops here with this
            // exception.
            throw new IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public static ReportProblemSubcategoryFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
        ReportProblemSubcategoryFragmentArgs __result = new ReportProblemSubcategoryFragmentArgs();
        // Same rules as fromBundle: the key must be present and its value non-null, or
        // IllegalArgumentException is thrown.
        if (savedStateHandle.contains("category")) {
            Category category;
            category = (Category) savedStateHandle.get("category");
            if (category == null) {
                throw new IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("category", category);
        } else {
            throw new IllegalArgumentException("Required argument \"category\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Category getCategory() {
        // Returns the stored object itself, not a copy. It is non-null for any instance made by
        // the factories or the Builder.
        return (Category) arguments.get("category");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("category")) {
            Category category = (Category) arguments.get("category");
            // Makes the same choice as the category screen's getArguments, so a Bundle from either
            // one reads back through fromBundle.
            if (Parcelable.class.isAssignableFrom(Category.class) || category == null) {
                __result.putParcelable("category", (Parcelable) Parcelable.class.cast(category));
            } else if (Serializable.class.isAssignableFrom(Category.class)) {
                __result.putSerializable("category", (Serializable) Serializable.class.cast(category));
            } else {
                throw new UnsupportedOperationException(Category.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SavedStateHandle toSavedStateHandle() {
        SavedStateHandle __result = new SavedStateHandle();
        if (arguments.containsKey("category")) {
            Category category = (Category) arguments.get("category");
            if (Parcelable.class.isAssignableFrom(Category.class) || category == null) {
                // Casts the value to the same kind the Bundle path would use, then stores it under
                // the same key.
                __result.set("category", (Parcelable) Parcelable.class.cast(category));
            } else if (Serializable.class.isAssignableFrom(Category.class)) {
                __result.set("category", (Serializable) Serializable.class.cast(category));
            } else {
                throw new UnsupportedOperationException(Category.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
        ReportProblemSubcategoryFragmentArgs that = (ReportProblemSubcategoryFragmentArgs) object;
        // After any factory, both sides hold the key, so equality comes down to Category.equals.
        if (arguments.containsKey("category") != that.arguments.containsKey("category")) {
            return false;
        }
        if (getCategory() != null ? !getCategory().equals(that.getCategory()) : that.getCategory() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // With one field the hash is 31 plus the category's hash. A category hashing to 5 gives 36,
        // and null counts as 0, giving 31.
        result = 31 * result + (getCategory() != null ? getCategory().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "ReportProblemSubcategoryFragmentArgs{"
                + "category=" + getCategory()
                + "}";
    }

    /**
     * A mutable way to make or change an instance. Both constructors leave the key filled, so
     * build always yields a non-null category.
     */
    public static final class Builder {
        private final HashMap arguments = new HashMap();

        @SuppressWarnings("unchecked")
        public Builder(@NonNull Category category) {
            if (category == null) {
                throw new IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("category", category);
        }

        public Builder(@NonNull ReportProblemSubcategoryFragmentArgs original) {
            // Starts from the original's entries. A null original throws NullPointerException when
            // its field is read.
            this.arguments.putAll(original.arguments);
        }

        @NonNull
        public ReportProblemSubcategoryFragmentArgs build() {
            // Each call makes a new instance with its own copy of the map, so one builder can
            // produce several differing instances.
            ReportProblemSubcategoryFragmentArgs result = new ReportProblemSubcategoryFragmentArgs(arguments);
            return result;
        }

        @NonNull
        @SuppressWarnings("unchecked")
        public Builder setCategory(@NonNull Category category) {
            if (category == null) {
                throw new IllegalArgumentException("Argument \"category\" is marked as non-null but was passed a null value.");
            }
            // Replaces the value under the same key and returns this so calls can chain.
            this.arguments.put("category", category);
            return this;
        }

        @SuppressWarnings("unchecked")
        @NonNull
        public Category getCategory() {
            return (Category) arguments.get("category");
        }
    }
}
