/*
 * Carries the single required faqRequest argument of the FAQ feed screen and converts it between a
 * Bundle, a SavedStateHandle and a typed object. fromBundle and fromSavedStateHandle read and
 * validate the key. The Builder creates new instances or copies existing ones. toBundle and
 * toSavedStateHandle write the value back under the same "faqRequest" key. Every path that stores
 * a value rejects both null and a missing key, so a built instance always holds a non-null
 * faqRequest, and equals and hashCode depend on that one value.
 */
package com.daldavo.mobile.ui.about_app.faq_feed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.daldavo.domain.navigation.params.FromAskQuestionToFaqsFeed;

import java.io.Serializable;
import java.util.HashMap;

public class FaqsFeedFragmentArgs implements NavArgs {
  /**
   * This is a raw map keyed by argument name. The literal "faqRequest" must match across every
   * method here, or reads and writes will miss each other.
   */
  @NonNull
  private final HashMap arguments = new HashMap();

  private FaqsFeedFragmentArgs() {
  }

  private FaqsFeedFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FaqsFeedFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FaqsFeedFragmentArgs __result = new FaqsFeedFragmentArgs();
    // The bundle needs this class's loader before reading, so that it can rebuild the app's own
    // FromAskQuestionToFaqsFeed type when unparcelling.
    bundle.setClassLoader(FaqsFeedFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("faqRequest")) {
      // The type is checked at run time. If FromAskQuestionToFaqsFeed is neither Parcelable nor
      // Serializable, reading fails with UnsupportedOperationException even though the key is
      // present.
      if (Parcelable.class.isAssignableFrom(FromAskQuestionToFaqsFeed.class)
          || Serializable.class.isAssignableFrom(FromAskQuestionToFaqsFeed.class)) {
        FromAskQuestionToFaqsFeed faqRequest = (FromAskQuestionToFaqsFeed) bundle.get("faqRequest");
        if (faqRequest == null) {
          throw new IllegalArgumentException("Argument \"faqRequest\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("faqRequest", faqRequest);
      } else {
        throw new UnsupportedOperationException(FromAskQuestionToFaqsFeed.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // The argument has no default, so a missing key is an error rather than a fallback value.
      throw new IllegalArgumentException("Required argument \"faqRequest\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static FaqsFeedFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FaqsFeedFragmentArgs __result = new FaqsFeedFragmentArgs();
    // Unlike fromBundle, this path sets no class loader and does no type check. It casts the
    // stored object directly and applies only the presence and null rules.
    if (savedStateHandle.contains("faqRequest")) {
      FromAskQuestionToFaqsFeed faqRequest = (FromAskQuestionToFaqsFeed) savedStateHandle.get("faqRequest");
      if (faqRequest == null) {
        throw new IllegalArgumentException("Argument \"faqRequest\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("faqRequest", faqRequest);
    } else {
      throw new IllegalArgumentException("Required argument \"faqRequest\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  public FromAskQuestionToFaqsFeed getFaqRequest() {
    return (FromAskQuestionToFaqsFeed) arguments.get("faqRequest");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("faqRequest")) {
      FromAskQuestionToFaqsFeed faqRequest = (FromAskQuestionToFaqsFeed) arguments.get("faqRequest");
      // Parcelable is tried first, so a type that implements both interfaces is written with
      // putParcelable. Serializable is used only when Parcelable does not apply.
      if (Parcelable.class.isAssignableFrom(FromAskQuestionToFaqsFeed.class) || faqRequest == null) {
        __result.putParcelable("faqRequest", Parcelable.class.cast(faqRequest));
      } else if (Serializable.class.isAssignableFrom(FromAskQuestionToFaqsFeed.class)) {
        __result.putSerializable("faqRequest", Serializable.class.cast(faqRequest));
      } else {
        throw new UnsupportedOperationException(FromAskQuestionToFaqsFeed.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Mirrors toBundle but writes into a fresh SavedStateHandle, so the result can be read back by
    // fromSavedStateHandle.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("faqRequest")) {
      FromAskQuestionToFaqsFeed faqRequest = (FromAskQuestionToFaqsFeed) arguments.get("faqRequest");
      if (Parcelable.class.isAssignableFrom(FromAskQuestionToFaqsFeed.class) || faqRequest == null) {
        __result.set("faqRequest", Parcelable.class.cast(faqRequest));
      } else if (Serializable.class.isAssignableFrom(FromAskQuestionToFaqsFeed.class)) {
        __result.set("faqRequest", Serializable.class.cast(faqRequest));
      } else {
        throw new UnsupportedOperationException(FromAskQuestionToFaqsFeed.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    FaqsFeedFragmentArgs that = (FaqsFeedFragmentArgs) object;
    // Key presence is compared first, then the values with equals. Two instances from the same
    // source value are equal even though their maps are different objects.
    if (arguments.containsKey("faqRequest") != that.arguments.containsKey("faqRequest")) {
      return false;
    }
    if (getFaqRequest() != null ? !getFaqRequest().equals(that.getFaqRequest()) : that.getFaqRequest() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Worked example: for a faqRequest with hash h, the result is 31 * 1 + h = 31 + h. With no
    // value it is 31.
    result = 31 * result + (getFaqRequest() != null ? getFaqRequest().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FaqsFeedFragmentArgs{"
        + "faqRequest=" + getFaqRequest()
        + "}";
  }

  /**
   * This is a mutable staging area. build copies the map into a new instance, so later
   * setFaqRequest calls do not change instances already built.
   */
  public static final class Builder {
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FaqsFeedFragmentArgs original) {
      // Copies all entries of the original, so build returns an equal instance until a setter
      // replaces faqRequest.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FromAskQuestionToFaqsFeed faqRequest) {
      if (faqRequest == null) {
        throw new IllegalArgumentException("Argument \"faqRequest\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("faqRequest", faqRequest);
    }

    @NonNull
    public FaqsFeedFragmentArgs build() {
      FaqsFeedFragmentArgs result = new FaqsFeedFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setFaqRequest(@NonNull FromAskQuestionToFaqsFeed faqRequest) {
      if (faqRequest == null) {
        throw new IllegalArgumentException("Argument \"faqRequest\" is marked as non-null but was passed a null value.");
      }
      // Replaces the stored value under the same key and returns this, so calls can be chained
      // before build.
      this.arguments.put("faqRequest", faqRequest);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FromAskQuestionToFaqsFeed getFaqRequest() {
      return (FromAskQuestionToFaqsFeed) arguments.get("faqRequest");
    }
  }
}
