/*
 * Supplies the navigation actions available from the problem screen. The only action with its own
 * type, ProblemFragmentToPhotoPager, holds a required FromProblemToPhotoPager request. It turns
 * that request into the argument Bundle when navigation calls getArguments, and its action id is
 * fixed to R.id.problemFragment_to_photoPager. The other factories forward to
 * NavigationDirections, so the shared global actions are built in one place and behave the same
 * from every screen that offers them.
 */
package com.daldavo.mobile.ui.problem;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.domain.navigation.params.FromProblemToPhotoPager;
import com.daldavo.mobile.NavigationDirections;
import com.daldavo.mobile.R;

import java.io.Serializable;
import java.util.HashMap;

public class ProblemFragmentDirections {
  /**
   * There are no instances, so only the static factories are used.
   */
  private ProblemFragmentDirections() {
  }

  @NonNull
  public static ProblemFragmentToPhotoPager problemFragmentToPhotoPager(
      @NonNull FromProblemToPhotoPager photoPagerRequest) {
    // The null check lives in the constructor, so a null request throws IllegalArgumentException
    // from this call.
    return new ProblemFragmentToPhotoPager(photoPagerRequest);
  }

  @NonNull
  public static NavigationDirections.GlobalActionProblem globalActionProblem(@NonNull Problem problem) {
    // Returns the shared global action type, so callers get the same argument handling as when
    // they call NavigationDirections directly.
    return NavigationDirections.globalActionProblem(problem);
  }

  @NonNull
  public static NavDirections globalActionRulesDialog() {
    return NavigationDirections.globalActionRulesDialog();
  }

  @NonNull
  public static NavDirections globalActionTermsOfUseDialog() {
    return NavigationDirections.globalActionTermsOfUseDialog();
  }

  @NonNull
  public static NavDirections globalActionPolicyDialog() {
    return NavigationDirections.globalActionPolicyDialog();
  }

  @NonNull
  public static NavDirections globalActionConsentDialog() {
    return NavigationDirections.globalActionConsentDialog();
  }

  public static class ProblemFragmentToPhotoPager implements NavDirections {
    /**
     * Holds the request under "photoPagerRequest". The constructor and the setter both refuse
     * null, so the map holds a non-null value once built.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ProblemFragmentToPhotoPager(@NonNull FromProblemToPhotoPager photoPagerRequest) {
      if (photoPagerRequest == null) {
        throw new IllegalArgumentException("Argument \"photoPagerRequest\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("photoPagerRequest", photoPagerRequest);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ProblemFragmentToPhotoPager setPhotoPagerRequest(
        @NonNull FromProblemToPhotoPager photoPagerRequest) {
      // The object is changed in place and returned for chaining, so a later getArguments reflects
      // the new request.
      if (photoPagerRequest == null) {
        throw new IllegalArgumentException("Argument \"photoPagerRequest\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("photoPagerRequest", photoPagerRequest);
      return this;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on each call from the current map, so changes made after creation
      // reach the next navigation.
      Bundle __result = new Bundle();
      if (arguments.containsKey("photoPagerRequest")) {
        FromProblemToPhotoPager photoPagerRequest = (FromProblemToPhotoPager) arguments.get("photoPagerRequest");
        // Parcelable is preferred; Serializable is used only when the request type is not
        // Parcelable.
        if (Parcelable.class.isAssignableFrom(FromProblemToPhotoPager.class) || photoPagerRequest == null) {
          __result.putParcelable("photoPagerRequest", Parcelable.class.cast(photoPagerRequest));
        } else if (Serializable.class.isAssignableFrom(FromProblemToPhotoPager.class)) {
          __result.putSerializable("photoPagerRequest", Serializable.class.cast(photoPagerRequest));
        } else {
          throw new UnsupportedOperationException(FromProblemToPhotoPager.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FromProblemToPhotoPager getPhotoPagerRequest() {
      return (FromProblemToPhotoPager) arguments.get("photoPagerRequest");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      ProblemFragmentToPhotoPager that = (ProblemFragmentToPhotoPager) object;
      if (arguments.containsKey("photoPagerRequest") != that.arguments.containsKey("photoPagerRequest")) {
        return false;
      }
      if (getPhotoPagerRequest() != null ? !getPhotoPagerRequest().equals(that.getPhotoPagerRequest()) : that.getPhotoPagerRequest() != null) {
        return false;
      }
      // The action id is compared as well, though for this class both sides return the same
      // constant, so in practice the request decides.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getPhotoPagerRequest() != null ? getPhotoPagerRequest().hashCode() : 0);
      // With a request hash of h, the result is 31 * (31 + h) + the action id.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
      return "ProblemFragmentToPhotoPager(actionId=" + getActionId() + "){"
          + "photoPagerRequest=" + getPhotoPagerRequest()
          + "}";
    }

    @Override
    public int getActionId() {
      // NavController looks this resource id up in the navigation graph to find the photo pager
      // destination.
      return R.id.problemFragment_to_photoPager;
    }
  }
}
