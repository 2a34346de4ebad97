/*
 * Holds and converts the one required argument of the own-question screen, a non-null
 * FromFaqToOwnQuestion stored under the key "ownQuestionRequest". Instances come in through
 * fromBundle or fromSavedStateHandle, which reject a missing or null value, or through Builder,
 * which rejects null. toBundle and toSavedStateHandle write the value back out under the same key.
 * Every method reads or writes it through a private arguments map under that one key string, so
 * renaming it in one place would break the round trip.
 */
package com.daldavo.mobile.ui.own_question;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.daldavo.domain.navigation.params.FromFaqToOwnQuestion;

import java.io.Serializable;
import java.util.HashMap;

public class OwnQuestionFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  /**
   * Used by the two factory methods, which fill the map after construction and throw before
   * returning if the value is absent.
   */
  private OwnQuestionFragmentArgs() {
  }

  /**
   * Copies the entries into this instance's own map, so setting a new value on the Builder after
   * build leaves the built object unchanged.
   */
  private OwnQuestionFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings({"unchecked", "CatchAndPrintStackTrace"})
  @NonNull
  public static OwnQuestionFragmentArgs fromBundle(@NonNull Bundle bundle) {
    OwnQuestionFragmentArgs __result = new OwnQuestionFragmentArgs();
    // Sets the app class loader on the Bundle so that custom Parcelable or Serializable classes
    // can be resolved when the value is read.
    bundle.setClassLoader(OwnQuestionFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("ownQuestionRequest")) {
      // Checks that the argument type can travel in a Bundle; if it is neither Parcelable nor
      // Serializable, even a present value fails with UnsupportedOperationException.
      if (Parcelable.class.isAssignableFrom(FromFaqToOwnQuestion.class) || Serializable.class.isAssignableFrom(FromFaqToOwnQuestion.class)) {
        FromFaqToOwnQuestion ownQuestionRequest = (FromFaqToOwnQuestion) bundle.get("ownQuestionRequest");
        if (ownQuestionRequest == null) {
          throw new IllegalArgumentException("Argument \"ownQuestionRequest\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("ownQuestionRequest", ownQuestionRequest);
      } else {
        throw new UnsupportedOperationException(FromFaqToOwnQuestion.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"ownQuestionRequest\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public static OwnQuestionFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    OwnQuestionFragmentArgs __result = new OwnQuestionFragmentArgs();
    if (savedStateHandle.contains("ownQuestionRequest")) {
      // The generic get is assigned to FromFaqToOwnQuestion, so a value of another type fails here
      // with ClassCastException; unlike fromBundle, no Parcelable or Serializable check is made.
      FromFaqToOwnQuestion ownQuestionRequest = savedStateHandle.get("ownQuestionRequest");
      if (ownQuestionRequest == null) {
        throw new IllegalArgumentException("Argument \"ownQuestionRequest\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("ownQuestionRequest", ownQuestionRequest);
    } else {
      throw new IllegalArgumentException("Required argument \"ownQuestionRequest\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public FromFaqToOwnQuestion getOwnQuestionRequest() {
    // Returns null only if the map lacks the key, and the factories and Builder throw before that
    // can happen.
    return (FromFaqToOwnQuestion) arguments.get("ownQuestionRequest");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __outBundle = new Bundle();
    if (arguments.containsKey("ownQuestionRequest")) {
      FromFaqToOwnQuestion ownQuestionRequest = (FromFaqToOwnQuestion) arguments.get("ownQuestionRequest");
      // Parcelable is tried first, and a null value also takes this branch, because casting null
      // to Parcelable succeeds.
      if (Parcelable.class.isAssignableFrom(FromFaqToOwnQuestion.class) || ownQuestionRequest == null) {
        __outBundle.putParcelable("ownQuestionRequest", Parcelable.class.cast(ownQuestionRequest));
      } else if (Serializable.class.isAssignableFrom(FromFaqToOwnQuestion.class)) {
        __outBundle.putSerializable("ownQuestionRequest", Serializable.class.cast(ownQuestionRequest));
      } else {
        throw new UnsupportedOperationException(FromFaqToOwnQuestion.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __outBundle;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __outSavedStateHandle = new SavedStateHandle();
    if (arguments.containsKey("ownQuestionRequest")) {
      FromFaqToOwnQuestion ownQuestionRequest = (FromFaqToOwnQuestion) arguments.get("ownQuestionRequest");
      // Uses the same branch order as toBundle, so both outputs store the same object under the
      // same key.
      if (Parcelable.class.isAssignableFrom(FromFaqToOwnQuestion.class) || ownQuestionRequest == null) {
        __outSavedStateHandle.set("ownQuestionRequest", Parcelable.class.cast(ownQuestionRequest));
      } else if (Serializable.class.isAssignableFrom(FromFaqToOwnQuestion.class)) {
        __outSavedStateHandle.set("ownQuestionRequest", Serializable.class.cast(ownQuestionRequest));
      } else {
        throw new UnsupportedOperationException(FromFaqToOwnQuestion.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __outSavedStateHandle;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    OwnQuestionFragmentArgs that = (OwnQuestionFragmentArgs) object;
    if (arguments.containsKey("ownQuestionRequest") != that.arguments.containsKey("ownQuestionRequest")) {
      return false;
    }
    // Compares the requests with FromFaqToOwnQuestion.equals, treating two nulls as equal.
    if (getOwnQuestionRequest() != null ? !getOwnQuestionRequest().equals(that.getOwnQuestionRequest()) : that.getOwnQuestionRequest() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Mirrors equals: a request with hash h gives 31*1 + h = 31 + h, and a null request gives 31.
    result = 31 * result + (getOwnQuestionRequest() != null ? getOwnQuestionRequest().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "OwnQuestionFragmentArgs{"
        + "ownQuestionRequest=" + getOwnQuestionRequest()
        + "}";
  }

  /**
   * Assembles args in code; both constructors fill the map, so build returns an instance holding
   * the required key.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull FromFaqToOwnQuestion ownQuestionRequest) {
      if (ownQuestionRequest == null) {
        throw new IllegalArgumentException("Argument \"ownQuestionRequest\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ownQuestionRequest", ownQuestionRequest);
    }

    /**
     * Copies the original's entries, so edits to this Builder do not change the original.
     */
    public Builder(@NonNull OwnQuestionFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings({"unchecked", "GetterOnBuilder"})
    @NonNull
    public OwnQuestionFragmentArgs build() {
      OwnQuestionFragmentArgs result = new OwnQuestionFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setOwnQuestionRequest(@NonNull FromFaqToOwnQuestion ownQuestionRequest) {
      if (ownQuestionRequest == null) {
        throw new IllegalArgumentException("Argument \"ownQuestionRequest\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("ownQuestionRequest", ownQuestionRequest);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FromFaqToOwnQuestion getOwnQuestionRequest() {
      return (FromFaqToOwnQuestion) arguments.get("ownQuestionRequest");
    }
  }
}
