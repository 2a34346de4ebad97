/*
 * Holds the two navigation arguments for the holidays dummy screen, a FromSubcategoryToAngryForm
 * and a FromFaqToOwnQuestion, in one map keyed by their argument names. Instances come from a
 * Bundle through fromBundle, from a SavedStateHandle through fromSavedStateHandle, or from the
 * nested Builder. The same map feeds the typed getters and the reverse conversions toBundle and
 * toSavedStateHandle. Both reading paths require both keys and throw if either is missing, while
 * the writing paths copy only the keys actually present. Equality, hashing and toString are all
 * derived from the two stored values.
 */
package com.daldavo.mobile.ui.holidays_dummy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.daldavo.domain.navigation.params.FromFaqToOwnQuestion;
import com.daldavo.domain.navigation.params.FromSubcategoryToAngryForm;

import java.io.Serializable;
import java.util.HashMap;

public class HolidaysDummyFragmentArgs implements NavArgs {
  /**
   * Keys are the argument names. A value can be null when a Bundle or SavedStateHandle held the
   * key with a null value, which is why the outer getters are nullable.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Used only by the two static readers, which then fill the map one key at a time.
   */
  private HolidaysDummyFragmentArgs() {
  }

  /**
   * Used by Builder.build. putAll copies the entries, so later Builder setter calls do not change
   * an instance already built.
   */
  private HolidaysDummyFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static HolidaysDummyFragmentArgs fromBundle(@NonNull Bundle bundle) {
    HolidaysDummyFragmentArgs __result = new HolidaysDummyFragmentArgs();
    // The class loader is set before any get so the Bundle can rebuild the custom argument types
    // from their parcelled form; without it, unmarshalling those classes can fail.
    bundle.setClassLoader(HolidaysDummyFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("reportProblemAngryFormRequest")) {
      FromSubcategoryToAngryForm reportProblemAngryFormRequest;
      // The type check depends only on the class, so for a given type it either always passes or
      // always throws. A stored value of the wrong type fails at the cast instead, with
      // ClassCastException.
      if (Parcelable.class.isAssignableFrom(FromSubcategoryToAngryForm.class) || Serializable.class.isAssignableFrom(FromSubcategoryToAngryForm.class)) {
        reportProblemAngryFormRequest = (FromSubcategoryToAngryForm) bundle.get("reportProblemAngryFormRequest");
      } else {
        throw new UnsupportedOperationException(FromSubcategoryToAngryForm.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("reportProblemAngryFormRequest", reportProblemAngryFormRequest);
    } else {
      // A missing key is an error rather than a null result, so both arguments must be present. A
      // key present with a null value still passes.
      throw new IllegalArgumentException("Required argument \"reportProblemAngryFormRequest\" is missing and does not have an android:defaultValue");
    }
    // Checked only after the first argument succeeded, so a Bundle lacking both keys reports the
    // report-form argument.
    if (bundle.containsKey("ownQuestionRequest")) {
      FromFaqToOwnQuestion ownQuestionRequest;
      if (Parcelable.class.isAssignableFrom(FromFaqToOwnQuestion.class) || Serializable.class.isAssignableFrom(FromFaqToOwnQuestion.class)) {
        ownQuestionRequest = (FromFaqToOwnQuestion) bundle.get("ownQuestionRequest");
      } else {
        throw new UnsupportedOperationException(FromFaqToOwnQuestion.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("ownQuestionRequest", ownQuestionRequest);
    } else {
      throw new IllegalArgumentException("Required argument \"ownQuestionRequest\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static HolidaysDummyFragmentArgs fromSavedStateHandle(@NonNull SavedStateHandle savedStateHandle) {
    HolidaysDummyFragmentArgs __result = new HolidaysDummyFragmentArgs();
    // Unlike fromBundle, there is no class loader or Parcelable/Serializable check here. The
    // handle returns the stored object, and the assignment relies on an unchecked generic cast.
    if (savedStateHandle.contains("reportProblemAngryFormRequest")) {
      FromSubcategoryToAngryForm reportProblemAngryFormRequest;
      reportProblemAngryFormRequest = savedStateHandle.get("reportProblemAngryFormRequest");
      __result.arguments.put("reportProblemAngryFormRequest", reportProblemAngryFormRequest);
    } else {
      throw new IllegalArgumentException("Required argument \"reportProblemAngryFormRequest\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("ownQuestionRequest")) {
      FromFaqToOwnQuestion ownQuestionRequest;
      ownQuestionRequest = savedStateHandle.get("ownQuestionRequest");
      __result.arguments.put("ownQuestionRequest", ownQuestionRequest);
    } else {
      throw new IllegalArgumentException("Required argument \"ownQuestionRequest\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public FromSubcategoryToAngryForm getReportProblemAngryFormRequest() {
    // Null when the source stored this key with a null value.
    return (FromSubcategoryToAngryForm) arguments.get("reportProblemAngryFormRequest");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public FromFaqToOwnQuestion getOwnQuestionRequest() {
    return (FromFaqToOwnQuestion) arguments.get("ownQuestionRequest");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Only keys present in the map are written, so a round trip through fromBundle keeps the same
    // key set.
    if (arguments.containsKey("reportProblemAngryFormRequest")) {
      FromSubcategoryToAngryForm reportProblemAngryFormRequest = (FromSubcategoryToAngryForm) arguments.get("reportProblemAngryFormRequest");
      // A null value takes the Parcelable branch whatever the declared type, because
      // Parcelable.class.cast(null) returns null without a type check. putParcelable then stores
      // the key with a null value.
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

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Values are set under the same keys that fromSavedStateHandle reads, so the two methods
    // round-trip each other.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("reportProblemAngryFormRequest")) {
      FromSubcategoryToAngryForm reportProblemAngryFormRequest = (FromSubcategoryToAngryForm) arguments.get("reportProblemAngryFormRequest");
      // Same branch order as toBundle. set accepts either cast, so the branches differ only in
      // which cast validates the value's type.
      if (Parcelable.class.isAssignableFrom(FromSubcategoryToAngryForm.class) || reportProblemAngryFormRequest == null) {
        __result.set("reportProblemAngryFormRequest", Parcelable.class.cast(reportProblemAngryFormRequest));
      } else if (Serializable.class.isAssignableFrom(FromSubcategoryToAngryForm.class)) {
        __result.set("reportProblemAngryFormRequest", Serializable.class.cast(reportProblemAngryFormRequest));
      } else {
        throw new UnsupportedOperationException(FromSubcategoryToAngryForm.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("ownQuestionRequest")) {
      FromFaqToOwnQuestion ownQuestionRequest = (FromFaqToOwnQuestion) arguments.get("ownQuestionRequest");
      if (Parcelable.class.isAssignableFrom(FromFaqToOwnQuestion.class) || ownQuestionRequest == null) {
        __result.set("ownQuestionRequest", Parcelable.class.cast(ownQuestionRequest));
      } else if (Serializable.class.isAssignableFrom(FromFaqToOwnQuestion.class)) {
        __result.set("ownQuestionRequest", Serializable.class.cast(ownQuestionRequest));
      } else {
        throw new UnsupportedOperationException(FromFaqToOwnQuestion.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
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
    HolidaysDummyFragmentArgs that = (HolidaysDummyFragmentArgs) object;
    // Key presence is compared before values, so an instance whose key holds null is not equal to
    // one lacking the key, even though both getters return null.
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
    return true;
  }

  @Override
  @SuppressLint("RestrictedApi")
  public int hashCode() {
    int result = 1;
    // Combines the two value hashes h1 and h2 as 31 * (31 * 1 + h1) + h2; with both values null
    // that is 31 * 31 = 961. Key presence is not hashed, which stays consistent with equals
    // because equal instances have equal values.
    result = 31 * result + (getReportProblemAngryFormRequest() != null ? getReportProblemAngryFormRequest().hashCode() : 0);
    result = 31 * result + (getOwnQuestionRequest() != null ? getOwnQuestionRequest().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "HolidaysDummyFragmentArgs{"
        + "reportProblemAngryFormRequest=" + getReportProblemAngryFormRequest()
        + ", ownQuestionRequest=" + getOwnQuestionRequest()
        + "}";
  }

  /**
   * Collects arguments for a new instance. Both constructors ensure both keys are in the map
   * before build is called.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(@NonNull FromSubcategoryToAngryForm reportProblemAngryFormRequest,
        @NonNull FromFaqToOwnQuestion ownQuestionRequest) {
      this.arguments.put("reportProblemAngryFormRequest", reportProblemAngryFormRequest);
      this.arguments.put("ownQuestionRequest", ownQuestionRequest);
    }

    /**
     * Copies the entries of an existing instance, so setters here leave the original unchanged.
     * The argument objects themselves are shared, not cloned.
     */
    public Builder(@NonNull HolidaysDummyFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public HolidaysDummyFragmentArgs build() {
      // Each call creates a fresh instance from the current map, so one Builder can produce
      // several differing results.
      HolidaysDummyFragmentArgs result = new HolidaysDummyFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setReportProblemAngryFormRequest(@NonNull FromSubcategoryToAngryForm reportProblemAngryFormRequest) {
      // Replaces the value under the key and returns this, so setter calls can be chained before
      // build.
      this.arguments.put("reportProblemAngryFormRequest", reportProblemAngryFormRequest);
      return this;
    }

    @NonNull
    public Builder setOwnQuestionRequest(@NonNull FromFaqToOwnQuestion ownQuestionRequest) {
      this.arguments.put("ownQuestionRequest", ownQuestionRequest);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FromSubcategoryToAngryForm getReportProblemAngryFormRequest() {
      // Marked non-null because both constructors fill this key. It relies on callers honouring
      // the non-null setters.
      return (FromSubcategoryToAngryForm) arguments.get("reportProblemAngryFormRequest");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FromFaqToOwnQuestion getOwnQuestionRequest() {
      return (FromFaqToOwnQuestion) arguments.get("ownQuestionRequest");
    }
  }
}
