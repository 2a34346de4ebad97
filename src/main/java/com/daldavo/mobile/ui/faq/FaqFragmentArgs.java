/*
 * Holds the single required Faq argument of a destination and moves it between a Bundle, a
 * SavedStateHandle and a builder. fromBundle and fromSavedStateHandle read the "faq" key and throw
 * if it is missing or null; toBundle and toSavedStateHandle write it back; Builder assembles a
 * fresh instance or a modified copy. All paths share one private map keyed by "faq", and every way
 * of setting it rejects null, so an instance always holds a non-null Faq.
 */
package com.daldavo.mobile.ui.faq;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.daldavo.domain.models.questions.Faq;

import java.io.Serializable;
import java.util.HashMap;

public class FaqFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  /**
   * Empty start for fromBundle and fromSavedStateHandle, which fill the map themselves.
   */
  private FaqFragmentArgs() {
  }

  /**
   * Copies the builder's map, so later setFaq calls on the Builder do not change this instance;
   * the Faq object itself is shared, not copied.
   */
  private FaqFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FaqFragmentArgs fromBundle(@NonNull Bundle bundle) {
    FaqFragmentArgs __result = new FaqFragmentArgs();
    // Sets this class's loader on the Bundle before reading so a Parcelable Faq can be
    // unmarshalled with the app's classes rather than the system loader.
    bundle.setClassLoader(FaqFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("faq")) {
      // The type test comes first: a Faq that is neither Parcelable nor Serializable fails with
      // UnsupportedOperationException even when the key is present.
      if (Parcelable.class.isAssignableFrom(Faq.class) || Serializable.class.isAssignableFrom(Faq.class)) {
        Faq faq = (Faq) bundle.get("faq");
        if (faq == null) {
          throw new IllegalArgumentException("Argument \"faq\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("faq", faq);
      } else {
        throw new UnsupportedOperationException(Faq.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      throw new IllegalArgumentException("Required argument \"faq\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static FaqFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    FaqFragmentArgs __result = new FaqFragmentArgs();
    // Unlike fromBundle, no Parcelable or Serializable test is made; the stored value is cast
    // directly, so a value of another type throws ClassCastException.
    if (savedStateHandle.contains("faq")) {
      Faq faq = (Faq) savedStateHandle.get("faq");
      if (faq == null) {
        throw new IllegalArgumentException("Argument \"faq\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("faq", faq);
    } else {
      throw new IllegalArgumentException("Required argument \"faq\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Faq getFaq() {
    return (Faq) arguments.get("faq");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("faq")) {
      Faq faq = (Faq) arguments.get("faq");
      // Parcelable wins over Serializable when Faq is both, and fromBundle reads either form back
      // with a plain get.
      if (Parcelable.class.isAssignableFrom(Faq.class) || faq == null) {
        __result.putParcelable("faq", Parcelable.class.cast(faq));
      } else if (Serializable.class.isAssignableFrom(Faq.class)) {
        __result.putSerializable("faq", Serializable.class.cast(faq));
      } else {
        throw new UnsupportedOperationException(Faq.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    // Writes the same "faq" key so fromSavedStateHandle can restore an equal instance.
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("faq")) {
      Faq faq = (Faq) arguments.get("faq");
      if (Parcelable.class.isAssignableFrom(Faq.class) || faq == null) {
        __result.set("faq", Parcelable.class.cast(faq));
      } else if (Serializable.class.isAssignableFrom(Faq.class)) {
        __result.set("faq", Serializable.class.cast(faq));
      } else {
        throw new UnsupportedOperationException(Faq.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  /**
   * Equality depends only on the Faq, through its own equals.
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
    FaqFragmentArgs that = (FaqFragmentArgs) object;
    if (arguments.containsKey("faq") != that.arguments.containsKey("faq")) {
      return false;
    }
    if (getFaq() != null ? !getFaq().equals(that.getFaq()) : that.getFaq() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    // With one field the hash is 31 + faq.hashCode(); a Faq hashing to 7 gives 38.
    int result = 1;
    result = 31 * result + (getFaq() != null ? getFaq().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "FaqFragmentArgs{"
        + "faq=" + getFaq()
        + "}";
  }

  /**
   * The Builder's own map starts from a Faq or from a copy of an existing instance, and build
   * copies it again, so one Builder can produce several independent instances.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(Faq faq) {
      if (faq == null) {
        throw new IllegalArgumentException("Argument \"faq\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("faq", faq);
    }

    public Builder(@NonNull FaqFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public FaqFragmentArgs build() {
      FaqFragmentArgs __result = new FaqFragmentArgs(arguments);
      return __result;
    }

    @NonNull
    public Builder setFaq(@NonNull Faq faq) {
      if (faq == null) {
        throw new IllegalArgumentException("Argument \"faq\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("faq", faq);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Faq getFaq() {
      return (Faq) arguments.get("faq");
    }
  }
}
