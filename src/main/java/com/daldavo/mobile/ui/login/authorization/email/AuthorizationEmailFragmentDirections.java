/*
 * Produces the navigation request from the email authorization screen to the next authorization
 * screen, carrying one required GosUslugiLogin. The static factory returns an action object whose
 * argument sits in a private map; a navigation controller later reads getActionId for the route
 * and getArguments for the Bundle. The value can be swapped with setGosUslugiLogin before the
 * request is used, and equality covers both the value and the action id.
 */
package com.daldavo.mobile.ui.login.authorization.email;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.authorization.GosUslugiLogin;
import com.daldavo.mobile.R;

import java.io.Serializable;
import java.util.HashMap;

public class AuthorizationEmailFragmentDirections {
  private AuthorizationEmailFragmentDirections() {
  }

  @NonNull
  public static NavLoginEmailToNavAuthorizationEsia navLoginEmailToNavAuthorizationEsia(
      @NonNull GosUslugiLogin gosUslugiLogin) {
    return new NavLoginEmailToNavAuthorizationEsia(gosUslugiLogin);
  }

  public static class NavLoginEmailToNavAuthorizationEsia implements NavDirections {
    /**
     * Keyed by the same argument name that getArguments uses when it writes the value into the
     * Bundle.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private NavLoginEmailToNavAuthorizationEsia(@NonNull GosUslugiLogin gosUslugiLogin) {
      if (gosUslugiLogin == null) {
        // Null is rejected at construction and in the setter, so getGosUslugiLogin never returns
        // null for an object made here.
        throw new IllegalArgumentException("Argument \"gosUslugiLogin\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("gosUslugiLogin", gosUslugiLogin);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public NavLoginEmailToNavAuthorizationEsia setGosUslugiLogin(@NonNull GosUslugiLogin gosUslugiLogin) {
      if (gosUslugiLogin == null) {
        throw new IllegalArgumentException("Argument \"gosUslugiLogin\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("gosUslugiLogin", gosUslugiLogin);
      // Returning this lets calls chain: factory(x).setGosUslugiLogin(y) leaves y in the map.
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // The constructor always puts the key, so in practice the Bundle always receives the
      // argument.
      if (arguments.containsKey("gosUslugiLogin")) {
        GosUslugiLogin gosUslugiLogin = (GosUslugiLogin) arguments.get("gosUslugiLogin");
        if (Parcelable.class.isAssignableFrom(GosUslugiLogin.class) || gosUslugiLogin == null) {
          __result.putParcelable("gosUslugiLogin", Parcelable.class.cast(gosUslugiLogin));
        } else if (Serializable.class.isAssignableFrom(GosUslugiLogin.class)) {
          __result.putSerializable("gosUslugiLogin", Serializable.class.cast(gosUslugiLogin));
        } else {
          // Reached only when the declared type is neither Parcelable nor Serializable, since the
          // Bundle cannot store it any other way here.
          throw new UnsupportedOperationException(GosUslugiLogin.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public GosUslugiLogin getGosUslugiLogin() {
      return (GosUslugiLogin) arguments.get("gosUslugiLogin");
    }

    @Override
    public int getActionId() {
      return R.id.nav_login_email_to_nav_authorization_esia;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NavLoginEmailToNavAuthorizationEsia that = (NavLoginEmailToNavAuthorizationEsia) object;
      if (arguments.containsKey("gosUslugiLogin") != that.arguments.containsKey("gosUslugiLogin")) {
        return false;
      }
      if (getGosUslugiLogin() != null ? !getGosUslugiLogin().equals(that.getGosUslugiLogin()) : that.getGosUslugiLogin() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getGosUslugiLogin() != null ? getGosUslugiLogin().hashCode() : 0);
      // The value hash is folded in first and then the action id, so two actions with equal values
      // but different routes usually hash differently.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavLoginEmailToNavAuthorizationEsia(actionId=" + getActionId() + "){"
          + "gosUslugiLogin=" + getGosUslugiLogin()
          + "}";
    }
  }
}
