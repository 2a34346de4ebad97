/*
 * Builds navigation actions: a no-argument action to the how-to-ask destination, an action that
 * carries a FromAskQuestionToFaqsFeed request to the FAQ feed, and pass-throughs to the
 * NavigationDirections factories. The carrying action keeps its request in a map under the key
 * "faqRequest" and turns it into a Bundle only when getArguments is called, so a request replaced
 * after creation still reaches the destination.
 */
package com.daldavo.mobile.ui.ask_question;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.domain.navigation.params.FromAskQuestionToFaqsFeed;
import com.daldavo.mobile.NavigationDirections;
import com.daldavo.mobile.R;

import java.io.Serializable;
import java.util.HashMap;

public class AskQuestionFragmentDirections {
  private AskQuestionFragmentDirections() {
  }

  @NonNull
  public static NavDirections navAskQuestionToHowToAsk() {
    // ActionOnlyNavDirections carries only the action id, so its getArguments yields an empty
    // Bundle.
    return new ActionOnlyNavDirections(R.id.nav_ask_question_to_howToAsk);
  }

  /**
   * faqRequest must be non-null; the constructor throws IllegalArgumentException otherwise, since
   * the annotation alone is not enforced at runtime.
   */
  @NonNull
  public static NavAskQuestionToFaqsFeed navAskQuestionToFaqsFeed(
      @NonNull FromAskQuestionToFaqsFeed faqRequest) {
    return new NavAskQuestionToFaqsFeed(faqRequest);
  }

  public static NavigationDirections.GlobalActionProblem globalActionProblem(Problem problem) {
    return NavigationDirections.globalActionProblem( problem);
  }

  public static NavDirections globalActionRulesDialog() {
    return NavigationDirections.globalActionRulesDialog();
  }

  public static NavDirections globalActionTermsOfUseDialog() {
    return NavigationDirections.globalActionTermsOfUseDialog();
  }

  public static NavDirections globalActionPolicyDialog() {
    return NavigationDirections.globalActionPolicyDialog();
  }

  public static NavDirections globalActionConsentDialog() {
    return NavigationDirections.globalActionConsentDialog();
  }

  public static class NavAskQuestionToFaqsFeed implements NavDirections {
    /**
     * Holds the argument under the key "faqRequest"; the same string is the Bundle key written by
     * getArguments.
     */
    private final HashMap arguments = new HashMap();

    private NavAskQuestionToFaqsFeed(@NonNull FromAskQuestionToFaqsFeed faqRequest) {
      if (faqRequest == null) {
        throw new IllegalArgumentException("Argument \"faqRequest\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("faqRequest", faqRequest);
    }

    /**
     * Replaces the stored request under the same null rule as the constructor and returns this, so
     * calls can be chained before navigating.
     */
    @NonNull
    public NavAskQuestionToFaqsFeed setFaqRequest(@NonNull FromAskQuestionToFaqsFeed faqRequest) {
      if (faqRequest == null) {
        throw new IllegalArgumentException("Argument \"faqRequest\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("faqRequest", faqRequest);
      return this;
    }

    /**
     * Parcelable is tested before Serializable, so a type that is both goes in with putParcelable;
     * since the test is on the class, not the instance, a type that is neither throws
     * UnsupportedOperationException on every call.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    @Override
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("faqRequest")) {
        FromAskQuestionToFaqsFeed faqRequest = (FromAskQuestionToFaqsFeed) arguments.get("faqRequest");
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
    public FromAskQuestionToFaqsFeed getFaqRequest() {
      return (FromAskQuestionToFaqsFeed) arguments.get("faqRequest");
    }

    /**
     * Two actions are equal when both hold the key, their requests are equal or both null, and the
     * action ids match.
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
      NavAskQuestionToFaqsFeed that = (NavAskQuestionToFaqsFeed) object;
      if (arguments.containsKey("faqRequest") != that.arguments.containsKey("faqRequest")) {
        return false;
      }
      if (getFaqRequest() != null ? !getFaqRequest().equals(that.getFaqRequest()) : that.getFaqRequest() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    /**
     * Combines request and action id with the 31 multiplier; for a request with hash 5 the result
     * is 31 * (31 + 5) + actionId, that is 1116 + actionId.
     */
    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getFaqRequest() != null ? getFaqRequest().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavAskQuestionToFaqsFeed(actionId=" + getActionId() + "){"
          + "faqRequest=" + getFaqRequest()
          + "}";
    }

    /**
     * Fixed id for this action; the same value feeds equals, hashCode and toString.
     */
    @Override
    public int getActionId() {
      return R.id.nav_ask_question_to_faqs_feed;
    }
  }
}
