/*
 * Moves the destination screen's single required GosUslugiLogin argument between two storage
 * forms: a Bundle and a SavedStateHandle. fromBundle and fromSavedStateHandle read the value under
 * the key "gosUslugiLogin", reject a missing or null value, and store it in a private map.
 * toBundle and toSavedStateHandle write it back under that same key, so a round trip gives an
 * equal object. The nested Builder keeps its own map, either copied from existing args or seeded
 * with a value, and build passes a copy of that map to a new instance.
 */
package com.daldavo.mobile.ui.login.authorization.esia;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import com.daldavo.domain.models.authorization.GosUslugiLogin;

import java.io.Serializable;
import java.util.HashMap;

public class AuthorizationEsiaFragmentArgs implements NavArgs {
  /**
   * Only ever holds the "gosUslugiLogin" entry; every reader and writer in this class uses that
   * key.
   */
  private final HashMap arguments = new HashMap();

  /**
   * Empty instance used by the two factory methods, which fill the map themselves after
   * validation.
   */
  private AuthorizationEsiaFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private AuthorizationEsiaFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later Builder changes don't reach an instance already built; the
    // GosUslugiLogin object itself is shared, not copied.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AuthorizationEsiaFragmentArgs fromBundle(@NonNull Bundle bundle) {
    AuthorizationEsiaFragmentArgs __result = new AuthorizationEsiaFragmentArgs();
    // Lets the Bundle find the app's classes when it unparcels the stored object; without it, a
    // custom Parcelable may fail to load.
    bundle.setClassLoader(AuthorizationEsiaFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("gosUslugiLogin")) {
      // Checked before reading, so a type the Bundle cannot hold fails with a clear message
      // instead of a cast error.
      if (!Parcelable.class.isAssignableFrom(GosUslugiLogin.class) && !Serializable.class.isAssignableFrom(GosUslugiLogin.class)) {
        throw new UnsupportedOperationException(GosUslugiLogin.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      GosUslugiLogin gosUslugiLogin;
      gosUslugiLogin = (GosUslugiLogin) bundle.get("gosUslugiLogin");
      if (gosUslugiLogin == null) {
        throw new IllegalArgumentException("Argument \"gosUslugiLogin\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("gosUslugiLogin", gosUslugiLogin);
    } else {
      // There is no default value, so a Bundle without the key cannot produce valid args.
      throw new IllegalArgumentException("Required argument \"gosUslugiLogin\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static AuthorizationEsiaFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    AuthorizationEsiaFragmentArgs __result = new AuthorizationEsiaFragmentArgs();
    // Unlike fromBundle, there is no class loader step or type check here; only presence and
    // non-null are enforced.
    if (savedStateHandle.contains("gosUslugiLogin")) {
      GosUslugiLogin gosUslugiLogin;
      gosUslugiLogin = (GosUslugiLogin) savedStateHandle.get("gosUslugiLogin");
      if (gosUslugiLogin == null) {
        throw new IllegalArgumentException("Argument \"gosUslugiLogin\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("gosUslugiLogin", gosUslugiLogin);
    } else {
      throw new IllegalArgumentException("Required argument \"gosUslugiLogin\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public GosUslugiLogin getGosUslugiLogin() {
    // Non-null for any instance made by the factories or the Builder, since each of them rejects
    // null.
    return (GosUslugiLogin) arguments.get("gosUslugiLogin");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("gosUslugiLogin")) {
      GosUslugiLogin gosUslugiLogin = (GosUslugiLogin) arguments.get("gosUslugiLogin");
      // The branch is chosen by declared type, in the same way fromBundle expects it, so toBundle
      // followed by fromBundle yields an equal object.
      if (Parcelable.class.isAssignableFrom(GosUslugiLogin.class) || gosUslugiLogin == null) {
        __result.putParcelable("gosUslugiLogin", Parcelable.class.cast(gosUslugiLogin));
      } else if (Serializable.class.isAssignableFrom(GosUslugiLogin.class)) {
        __result.putSerializable("gosUslugiLogin", Serializable.class.cast(gosUslugiLogin));
      } else {
        throw new UnsupportedOperationException(GosUslugiLogin.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("gosUslugiLogin")) {
      GosUslugiLogin gosUslugiLogin = (GosUslugiLogin) arguments.get("gosUslugiLogin");
      if (Parcelable.class.isAssignableFrom(GosUslugiLogin.class) || gosUslugiLogin == null) {
        // Stored under the same key that fromSavedStateHandle looks up.
        __result.set("gosUslugiLogin", Parcelable.class.cast(gosUslugiLogin));
      } else if (Serializable.class.isAssignableFrom(GosUslugiLogin.class)) {
        __result.set("gosUslugiLogin", Serializable.class.cast(gosUslugiLogin));
      } else {
        throw new UnsupportedOperationException(GosUslugiLogin.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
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
    AuthorizationEsiaFragmentArgs that = (AuthorizationEsiaFragmentArgs) object;
    // Key presence is compared before the values, so a missing entry and a null entry are not
    // treated as the same.
    if (arguments.containsKey("gosUslugiLogin") != that.arguments.containsKey("gosUslugiLogin")) {
      return false;
    }
    if (getGosUslugiLogin() != null ? !getGosUslugiLogin().equals(that.getGosUslugiLogin()) : that.getGosUslugiLogin() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // Only the argument contributes: a value with hash 5 gives 31*1+5 = 36.
    result = 31 * result + (getGosUslugiLogin() != null ? getGosUslugiLogin().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "AuthorizationEsiaFragmentArgs{"
        + "gosUslugiLogin=" + getGosUslugiLogin()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull AuthorizationEsiaFragmentArgs original) {
      // Starts from a copy of the given args, so edits made through this Builder leave the
      // original untouched.
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull GosUslugiLogin gosUslugiLogin) {
      if (gosUslugiLogin == null) {
        throw new IllegalArgumentException("Argument \"gosUslugiLogin\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("gosUslugiLogin", gosUslugiLogin);
    }

    @NonNull
    public AuthorizationEsiaFragmentArgs build() {
      // The constructor copies the map, so one Builder can build several independent instances.
      AuthorizationEsiaFragmentArgs result = new AuthorizationEsiaFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setGosUslugiLogin(@NonNull GosUslugiLogin gosUslugiLogin) {
      if (gosUslugiLogin == null) {
        throw new IllegalArgumentException("Argument \"gosUslugiLogin\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("gosUslugiLogin", gosUslugiLogin);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GosUslugiLogin getGosUslugiLogin() {
      return (GosUslugiLogin) arguments.get("gosUslugiLogin");
    }
  }
}
