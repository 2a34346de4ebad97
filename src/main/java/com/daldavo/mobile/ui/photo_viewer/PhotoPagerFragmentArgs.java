/*
 * Carries the one required argument of the photo pager screen, a FromProblemToPhotoPager request,
 * between a Bundle or SavedStateHandle and typed code. fromBundle and fromSavedStateHandle read
 * and check the value, toBundle and toSavedStateHandle write it back, and the nested Builder
 * creates or changes instances. All paths keep the value in a single map under the key
 * photoPagerRequest. Each public way of making an instance either stores a non-null request or
 * throws.
 */
package com.daldavo.mobile.ui.photo_viewer;

import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.daldavo.domain.navigation.params.FromProblemToPhotoPager;

import java.io.Serializable;
import java.util.HashMap;

public class PhotoPagerFragmentArgs implements NavArgs {
  /**
   * Raw map that holds the request under the literal key photoPagerRequest; every reader and
   * writer uses that same string, so changing it in one place breaks the round trip through Bundle
   * and SavedStateHandle.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Empty instance used only by the two factories, which fill the map or throw before returning
   * it.
   */
  @SuppressWarnings("unchecked")
  private PhotoPagerFragmentArgs() {
  }

  /**
   * Used by Builder.build; putAll copies the entries, so later Builder changes do not alter args
   * already built, though the request object itself is shared.
   */
  @SuppressWarnings("unchecked")
  private PhotoPagerFragmentArgs(@NonNull HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static PhotoPagerFragmentArgs fromBundle(@NonNull Bundle bundle) {
    PhotoPagerFragmentArgs __result = new PhotoPagerFragmentArgs();
    // The Bundle needs this class loader to rebuild an app-defined Parcelable or Serializable
    // value; without it, reading the value can fail because the class is not found.
    bundle.setClassLoader(PhotoPagerFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("photoPagerRequest")) {
      // Checked at run time against the declared type: if FromProblemToPhotoPager is neither
      // Parcelable nor Serializable, an UnsupportedOperationException is thrown instead of reading
      // the value.
      if (Parcelable.class.isAssignableFrom(FromProblemToPhotoPager.class)
          || Serializable.class.isAssignableFrom(FromProblemToPhotoPager.class)) {
        FromProblemToPhotoPager photoPagerRequest = (FromProblemToPhotoPager) bundle.get("photoPagerRequest");
        // A key that is present but holds null is rejected just like a missing key, which keeps
        // the non-null rule for getPhotoPagerRequest.
        if (photoPagerRequest == null) {
          throw new IllegalArgumentException("Argument \"photoPagerRequest\" is marked as non-null but was passed a null value.");
        }
        __result.arguments.put("photoPagerRequest", photoPagerRequest);
      } else {
        throw new UnsupportedOperationException(FromProblemToPhotoPager.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // There is no default value, so a Bundle without the key cannot produce args.
      throw new IllegalArgumentException("Required argument \"photoPagerRequest\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  public static PhotoPagerFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    PhotoPagerFragmentArgs __result = new PhotoPagerFragmentArgs();
    // Unlike fromBundle, there is no Parcelable or Serializable check; a stored value of another
    // type fails at the assignment with a ClassCastException.
    if (savedStateHandle.contains("photoPagerRequest")) {
      FromProblemToPhotoPager photoPagerRequest = savedStateHandle.get("photoPagerRequest");
      if (photoPagerRequest == null) {
        throw new IllegalArgumentException("Argument \"photoPagerRequest\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("photoPagerRequest", photoPagerRequest);
    } else {
      throw new IllegalArgumentException("Required argument \"photoPagerRequest\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public FromProblemToPhotoPager getPhotoPagerRequest() {
    // Never null for instances made by the factories or the Builder, since each stores a non-null
    // value or throws.
    return (FromProblemToPhotoPager) arguments.get("photoPagerRequest");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("photoPagerRequest")) {
      FromProblemToPhotoPager photoPagerRequest = (FromProblemToPhotoPager) arguments.get("photoPagerRequest");
      // Parcelable is tried first, so a type that implements both interfaces is written as
      // Parcelable; Serializable is used only when Parcelable is not implemented.
      if (Parcelable.class.isAssignableFrom(FromProblemToPhotoPager.class)
          || photoPagerRequest == null) {
        __result.putParcelable("photoPagerRequest", Parcelable.class.cast(photoPagerRequest));
      } else if (Serializable.class.isAssignableFrom(FromProblemToPhotoPager.class)) {
        __result.putSerializable("photoPagerRequest", Serializable.class.cast(photoPagerRequest));
      } else {
        throw new UnsupportedOperationException(FromProblemToPhotoPager.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("photoPagerRequest")) {
      FromProblemToPhotoPager photoPagerRequest = (FromProblemToPhotoPager) arguments.get("photoPagerRequest");
      // Uses the same order as toBundle, Parcelable before Serializable, so both outputs store the
      // value in the same form.
      if (Parcelable.class.isAssignableFrom(FromProblemToPhotoPager.class)
          || photoPagerRequest == null) {
        __result.set("photoPagerRequest", Parcelable.class.cast(photoPagerRequest));
      } else if (Serializable.class.isAssignableFrom(FromProblemToPhotoPager.class)) {
        __result.set("photoPagerRequest", Serializable.class.cast(photoPagerRequest));
      } else {
        throw new UnsupportedOperationException(FromProblemToPhotoPager.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    PhotoPagerFragmentArgs that = (PhotoPagerFragmentArgs) object;
    // Compares whether the key is present first, then compares the request values with their own
    // equals, treating two nulls as equal.
    if (arguments.containsKey("photoPagerRequest") != that.arguments.containsKey("photoPagerRequest")) {
      return false;
    }
    if (getPhotoPagerRequest() != null ? !getPhotoPagerRequest().equals(that.getPhotoPagerRequest()) : that.getPhotoPagerRequest() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Standard 31-based hash over the single argument; for a request whose hashCode is 5 the
    // result is 31 * 1 + 5 = 36, and equal args give equal hashes because equals compares the same
    // value.
    result = 31 * result + (getPhotoPagerRequest() != null ? getPhotoPagerRequest().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "PhotoPagerFragmentArgs{"
        + "photoPagerRequest=" + getPhotoPagerRequest()
        + "}";
  }

  /**
   * Mutable helper for making args: start from a request or from existing args, optionally replace
   * the request, then call build.
   */
  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull PhotoPagerFragmentArgs original) {
      // Copies the map entries, so setting a new request here leaves the original args unchanged.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull FromProblemToPhotoPager photoPagerRequest) {
      // The annotation does not stop a null at run time, so it is checked here, as in the setter.
      if (photoPagerRequest == null) {
        throw new IllegalArgumentException("Argument \"photoPagerRequest\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("photoPagerRequest", photoPagerRequest);
    }

    @NonNull
    public PhotoPagerFragmentArgs build() {
      PhotoPagerFragmentArgs result = new PhotoPagerFragmentArgs(arguments);
      return result;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public Builder setPhotoPagerRequest(@NonNull FromProblemToPhotoPager photoPagerRequest) {
      if (photoPagerRequest == null) {
        throw new IllegalArgumentException("Argument \"photoPagerRequest\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("photoPagerRequest", photoPagerRequest);
      // Returns the same Builder so that calls can be chained before build.
      return this;
    }

    @SuppressWarnings({"unchecked","GetterOnBuilder"})
    @NonNull
    public FromProblemToPhotoPager getPhotoPagerRequest() {
      // Returns the value the Builder currently holds, which both constructors and the setter keep
      // non-null.
      return (FromProblemToPhotoPager) arguments.get("photoPagerRequest");
    }
  }
}
