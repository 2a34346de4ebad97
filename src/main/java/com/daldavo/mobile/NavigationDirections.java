/*
 * Builds the navigation actions that any destination can fire. Four factories return argument-free
 * directions that carry only a fixed action id. globalActionProblem returns a GlobalActionProblem
 * that holds a Problem in a map and turns it into a Bundle when navigation reads its arguments.
 */
package com.daldavo.mobile;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;

import java.io.Serializable;
import java.util.HashMap;

@SuppressWarnings("ALL")
public class NavigationDirections {
  private NavigationDirections() {
  }

  @NonNull
  public static GlobalActionProblem globalActionProblem(@NonNull Problem problem) {
    return new GlobalActionProblem(problem);
  }

  @NonNull
  public static NavDirections globalActionRulesDialog() {
    return new ActionOnlyNavDirections(R.id.global_action_rulesDialog);
  }

  @NonNull
  public static NavDirections globalActionTermsOfUseDialog() {
    return new ActionOnlyNavDirections(R.id.global_action_termsOfUseDialog);
  }

  @NonNull
  public static NavDirections globalActionPolicyDialog() {
    return new ActionOnlyNavDirections(R.id.global_action_policyDialog);
  }

  @NonNull
  public static NavDirections globalActionConsentDialog() {
    return new ActionOnlyNavDirections(R.id.global_action_consentDialog);
  }

  @SuppressWarnings("unused")
  public static class GlobalActionProblem implements NavDirections {
    /**
     * Holds the arguments keyed by name; "problem" is the only key written.
     */
    private final HashMap arguments = new HashMap();

    private GlobalActionProblem(@NonNull Problem problem) {
      if (problem == null) {
        throw new IllegalArgumentException("Argument \"problem\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("problem", problem);
    }
    @NonNull
    public GlobalActionProblem setProblem(@NonNull Problem problem) {
      if (problem == null) {
        throw new IllegalArgumentException("Argument \"problem\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("problem", problem);
      return this;
    }
    @Override
    public int getActionId() {
      return R.id.global_action_problem;
    }

    @SuppressWarnings("unchecked")
    @Override
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on every call, so later calls to setProblem show up the next time
      // arguments are read.
      Bundle __result = new Bundle();
      if (arguments.containsKey("problem")) {
        Problem problem = (Problem) arguments.get("problem");
        // The check is made on the declared class, not the instance, so Parcelable is chosen
        // whenever Problem implements it. Serializable is used only otherwise, and a class that
        // implements neither throws.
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
    public Problem getProblem() {
      return (Problem) arguments.get("problem");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      GlobalActionProblem that = (GlobalActionProblem) object;
      // Two actions are equal only when both have or both lack the problem key, their problems are
      // equal, and their action ids match.
      if (arguments.containsKey("problem") != that.arguments.containsKey("problem")) {
        return false;
      }
      if (getProblem() != null ? !getProblem().equals(that.getProblem()) : that.getProblem() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      // Mixes the problem hash and the action id with the usual multiplier of 31. For example, a
      // problem hash of 5 and an action id of 7 give 31 * (31 + 5) + 7 = 1123.
      int result = 1;
      result = 31 * result + (getProblem() != null ? getProblem().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "GlobalActionProblem(actionId=" + getActionId() + "){"
          + "problem=" + getProblem()
          + "}";
    }
  }

}
