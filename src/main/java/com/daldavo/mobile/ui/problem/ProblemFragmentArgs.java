/*
 * Carries the single required Problem argument of the problem screen between a navigation Bundle
 * or SavedStateHandle and a typed object. fromBundle and fromSavedStateHandle read the "problem"
 * key, reject a missing or null value with IllegalArgumentException, and store it in a private
 * map. toBundle and toSavedStateHandle write it back under the same key. The Builder fills an
 * equivalent map from a Problem or from existing args. Equality and hashing depend only on whether
 * the Problem is present and on its value.
 */
package com.daldavo.mobile.ui.problem;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.daldavo.domain.models.problem.Problem;

import java.io.Serializable;
import java.util.HashMap;

public class ProblemFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name. The static readers and the Builder only put a non-null Problem under
   * "problem", so getProblem casts without a presence check.
   */
  private final HashMap arguments = new HashMap();

  private ProblemFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private ProblemFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so a later setProblem on the Builder that supplied the map does not
    // change this instance.
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static ProblemFragmentArgs fromBundle(Bundle bundle) {
    ProblemFragmentArgs __result = new ProblemFragmentArgs();
    // Sets the class loader before reading, so the Problem value stored in the bundle can be
    // rebuilt with this app's classes.
    bundle.setClassLoader(ProblemFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("problem")) {
      // Only a Problem type that is Parcelable or Serializable can travel in a Bundle; any other
      // type fails here before anything is read.
      if (Parcelable.class.isAssignableFrom(Problem.class) || Serializable.class.isAssignableFrom(Problem.class)) {
      } else {
        throw new UnsupportedOperationException(Problem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      Problem problem;
      // bundle.get returns the stored object as is, so the cast works whether putParcelable or
      // putSerializable wrote it.
      problem = (Problem) bundle.get("problem");
      if (problem == null) {
        throw new IllegalArgumentException("Argument \"problem\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("problem", problem);
    } else {
      // The argument has no default, so a bundle without the key is rejected rather than producing
      // args whose getProblem would return null.
      throw new IllegalArgumentException("Required argument \"problem\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static ProblemFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    ProblemFragmentArgs __result = new ProblemFragmentArgs();
    if (savedStateHandle.contains("problem")) {
      Problem problem;
      // Unlike fromBundle, no class loader or type check happens here; the handle returns whatever
      // object was set under the key.
      problem = savedStateHandle.get("problem");
      if (problem == null) {
        throw new IllegalArgumentException("Argument \"problem\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("problem", problem);
    } else {
      throw new IllegalArgumentException("Required argument \"problem\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Problem getProblem() {
    return (Problem) arguments.get("problem");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("problem")) {
      Problem problem = (Problem) arguments.get("problem");
      // Parcelable is tried first, so a type that implements both interfaces is written with
      // putParcelable, and Serializable is the fallback.
      if (Parcelable.class.isAssignableFrom(Problem.class) || problem == null) {
        __result.putParcelable("problem", Parcelable.class.cast(problem));
      } else if (Serializable.class.isAssignableFrom(Problem.class)) {
        __result.putSerializable("problem", Serializable.class.cast(problem));
      } else {
        throw new UnsupportedOperationException(Problem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("problem")) {
      Problem problem = (Problem) arguments.get("problem");
      if (Parcelable.class.isAssignableFrom(Problem.class) || problem == null) {
        // Same Parcelable-first order as toBundle, so both outputs hold the value in the same
        // form.
        __result.set("problem", Parcelable.class.cast(problem));
      } else if (Serializable.class.isAssignableFrom(Problem.class)) {
        __result.set("problem", Serializable.class.cast(problem));
      } else {
        throw new UnsupportedOperationException(Problem.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    ProblemFragmentArgs that = (ProblemFragmentArgs) object;
    // Presence of the key is compared first, so args lacking "problem" never equal args that hold
    // it.
    if (arguments.containsKey("problem") != that.arguments.containsKey("problem")) {
      return false;
    }
    if (getProblem() != null ? !getProblem().equals(that.getProblem()) : that.getProblem() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Starts from 1 and folds in one field: a Problem with hash h gives 31 + h, and a missing one
    // gives 31.
    result = 31 * result + (getProblem() != null ? getProblem().hashCode() : 0);
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "ProblemFragmentArgs{"
        + "problem=" + getProblem()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * The Problem is required up front because it has no default; null is rejected at once instead
     * of at build time.
     */
    public Builder(Problem problem) {
      if (problem == null) {
        throw new IllegalArgumentException("Argument \"problem\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("problem", problem);
    }

    /**
     * Starts from a copy of existing args, so they can be changed with setProblem and rebuilt
     * without touching the original.
     */
    public Builder(ProblemFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ProblemFragmentArgs build() {
      // The constructor copies the map, so further setProblem calls on this Builder do not change
      // args that were already built.
      ProblemFragmentArgs result = new ProblemFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setProblem(@NonNull Problem problem) {
      if (problem == null) {
        throw new IllegalArgumentException("Argument \"problem\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("problem", problem);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Problem getProblem() {
      return (Problem) arguments.get("problem");
    }
  }
}
