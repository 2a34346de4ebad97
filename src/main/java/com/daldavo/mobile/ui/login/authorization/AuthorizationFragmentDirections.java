/*
 * Builds the navigation requests that leave the login authorization screen: one route carries a
 * GosUslugiLogin argument and the other two carry none. Callers get a NavDirections from the
 * static factories and hand it to a navigation controller, which reads getActionId for the route
 * and getArguments for the Bundle delivered to the destination. The action that carries an
 * argument keeps its value in a private map and only turns it into a Bundle when getArguments is
 * called, so setGosUslugiLogin can replace the value until then.
 */
package com.daldavo.mobile.ui.login.authorization;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.authorization.GosUslugiLogin;
import com.daldavo.mobile.R;

import java.io.Serializable;
import java.util.HashMap;

public class AuthorizationFragmentDirections {
  /**
   * Private, so the class is only a holder of static factories and is never instantiated.
   */
  private AuthorizationFragmentDirections() {
  }

  @NonNull
  public static ActionLoginToAuthorizationEsia actionLoginToAuthorizationEsia(
      @NonNull GosUslugiLogin gosUslugiLogin) {
    // The constructor rejects null, so a missing argument fails here, before any navigation
    // starts.
    return new ActionLoginToAuthorizationEsia(gosUslugiLogin);
  }

  @NonNull
  public static NavDirections navLoginToNavOnboarding() {
    // No arguments travel on this route, so plain action-only directions are enough.
    return new ActionOnlyNavDirections(R.id.nav_login_to_nav_onboarding);
  }

  @NonNull
  public static NavDirections navLoginEmailToNavAuthorizationEmail() {
    return new ActionOnlyNavDirections(R.id.nav_login_email_to_nav_authorization_email);
  }

  public static class ActionLoginToAuthorizationEsia implements NavDirections {
    /**
     * Raw map keyed by argument name; getArguments writes its value out under the same key.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionLoginToAuthorizationEsia(@NonNull GosUslugiLogin gosUslugiLogin) {
      if (gosUslugiLogin == null) {
        throw new IllegalArgumentException("Argument \"gosUslugiLogin\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("gosUslugiLogin", gosUslugiLogin);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionLoginToAuthorizationEsia setGosUslugiLogin(@NonNull GosUslugiLogin gosUslugiLogin) {
      if (gosUslugiLogin == null) {
        throw new IllegalArgumentException("Argument \"gosUslugiLogin\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("gosUslugiLogin", gosUslugiLogin);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("gosUslugiLogin")) {
        GosUslugiLogin gosUslugiLogin = (GosUslugiLogin) arguments.get("gosUslugiLogin");
        // The Parcelable test is made on the declared class, not on the instance, so the same type
        // always takes the same branch; a null value also goes down the parcelable path.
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
    public GosUslugiLogin getGosUslugiLogin() {
      return (GosUslugiLogin) arguments.get("gosUslugiLogin");
    }

    @Override
    public int getActionId() {
      return R.id.action_login_to_authorization_esia;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ActionLoginToAuthorizationEsia that = (ActionLoginToAuthorizationEsia) object;
      if (arguments.containsKey("gosUslugiLogin") != that.arguments.containsKey("gosUslugiLogin")) {
        return false;
      }
      // Null-safe comparison of the values: two nulls count as equal, while one null and one value
      // do not.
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
      // With a null value and action id 7, result becomes 31*1+0 = 31 and then 31*31+7 = 968.
      result = 31 * result + (getGosUslugiLogin() != null ? getGosUslugiLogin().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "ActionLoginToAuthorizationEsia(actionId=" + getActionId() + "){"
          + "gosUslugiLogin=" + getGosUslugiLogin()
          + "}";
    }
  }
}
