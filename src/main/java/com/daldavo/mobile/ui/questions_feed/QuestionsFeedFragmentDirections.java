/*
 * Builds the navigation actions that leave the questions feed. navQuestionsFeedToQuestion makes a
 * local action that carries the chosen question's id; the other factories hand back the app-wide
 * actions from NavigationDirections (the problem screen and the rules, terms of use, policy and
 * consent dialogs), so the feed reaches them through this one class. NavQuestionsFeedToQuestion
 * keeps its argument in a map, turns it into a Bundle under "questionId" when navigation calls
 * getArguments, and compares and hashes by question id and action id.
 */
package com.daldavo.mobile.ui.questions_feed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.mobile.NavigationDirections;
import com.daldavo.mobile.R;

import java.util.HashMap;

public class QuestionsFeedFragmentDirections {
  /**
   * Only the static factories are used; the class is never instantiated.
   */
  private QuestionsFeedFragmentDirections() {
  }

  @NonNull
  public static NavQuestionsFeedToQuestion navQuestionsFeedToQuestion(int questionId) {
    // The question id is required, so it is set at construction and every action made here holds
    // the key.
    return new NavQuestionsFeedToQuestion(questionId);
  }

  @NonNull
  public static NavigationDirections.GlobalActionProblem globalActionProblem(
      @NonNull Problem globalActionProblemParam) {
    // Pure delegation: the returned action is the shared one, with nothing added for this screen.
    return NavigationDirections.globalActionProblem(globalActionProblemParam);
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

  public static class NavQuestionsFeedToQuestion implements NavDirections {
    /**
     * Raw map from argument name to boxed value; the constructor and setter always put
     * "questionId", so later reads find an Integer.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private NavQuestionsFeedToQuestion(int questionId) {
      this.arguments.put("questionId", questionId);
    }

    @NonNull
    public NavQuestionsFeedToQuestion setQuestionId(int questionId) {
      // Changes this same instance and returns it for chaining; no copy is made.
      this.arguments.put("questionId", questionId);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // The check mirrors the map's contents, so the Bundle holds only keys that were set.
      if (arguments.containsKey("questionId")) {
        int questionId = (int) arguments.get("questionId");
        __outArguments.putInt("questionId", questionId);
      }
      return __outArguments;
    }

    @SuppressWarnings("unchecked")
    public int getQuestionId() {
      // The unboxing cast depends on the constructor having stored the key.
      return (int) arguments.get("questionId");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      NavQuestionsFeedToQuestion that = (NavQuestionsFeedToQuestion) object;
      // Presence is compared before values so the value comparison only runs on matching keys.
      if (arguments.containsKey("questionId") != that.arguments.containsKey("questionId")) {
        return false;
      }
      if (getQuestionId() != that.getQuestionId()) {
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
      // For questionId 5 this step gives 31 * 1 + 5 = 36, and the next gives 36 * 31 + actionId =
      // 1116 + actionId.
      result = 31 * result + getQuestionId();
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavQuestionsFeedToQuestion(actionId=" + getActionId() + "){"
          + "questionId=" + getQuestionId()
          + "}";
    }

    @Override
    public int getActionId() {
      // The resource id tells NavController which graph action to follow.
      return R.id.nav_questions_feed_to_question;
    }
  }
}
