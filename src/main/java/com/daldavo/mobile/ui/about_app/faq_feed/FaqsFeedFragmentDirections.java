/*
 * Builds the navigation directions that leave the FAQ feed. faqsFeedToFaq creates a FaqsFeedToFaq
 * action carrying a required Faq, and five global actions forward to NavigationDirections.
 * FaqsFeedToFaq keeps the Faq in a map and reports R.id.faqs_feed_to_faq as its action ID. When
 * navigation asks for arguments, it writes the Faq into a Bundle under the key "faq".
 */
package com.daldavo.mobile.ui.about_app.faq_feed;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.daldavo.domain.models.problem.Problem;
import com.daldavo.domain.models.questions.Faq;
import com.daldavo.mobile.NavigationDirections;
import com.daldavo.mobile.R;

import java.io.Serializable;
import java.util.HashMap;

public class FaqsFeedFragmentDirections {
  private FaqsFeedFragmentDirections() {
  }

  @NonNull
  public static FaqsFeedToFaq faqsFeedToFaq(@NonNull Faq faq) {
    // The only way to get a FaqsFeedToFaq, because its constructor is private. A null Faq is
    // rejected there with IllegalArgumentException.
    return new FaqsFeedToFaq(faq);
  }

  @NonNull
  public static NavigationDirections.GlobalActionProblem globalActionProblem(
      @NonNull Problem problem) {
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

  /**
   * The instance is mutable: setFaq replaces the argument in place and returns the same object, so
   * a direction can be adjusted before it is handed to navigation.
   */
  public static class FaqsFeedToFaq implements NavDirections {
    @NonNull
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private FaqsFeedToFaq(@NonNull Faq faq) {
      if (faq == null) {
        throw new IllegalArgumentException("Argument \"faq\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("faq", faq);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public FaqsFeedToFaq setFaq(@NonNull Faq faq) {
      if (faq == null) {
        throw new IllegalArgumentException("Argument \"faq\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("faq", faq);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A fresh Bundle is built on every call, so a Faq changed by setFaq is reflected the next
      // time navigation reads the arguments.
      Bundle __result = new Bundle();
      if (arguments.containsKey("faq")) {
        Faq faq = (Faq) arguments.get("faq");
        // Parcelable wins over Serializable. If Faq is neither, the failure surfaces only when the
        // arguments are read during navigation, not when the direction is created.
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
    public Faq getFaq() {
      return (Faq) arguments.get("faq");
    }

    @Override
    public int getActionId() {
      return R.id.faqs_feed_to_faq;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      FaqsFeedToFaq that = (FaqsFeedToFaq) object;
      if (arguments.containsKey("faq") != that.arguments.containsKey("faq")) {
        return false;
      }
      if (getFaq() != null ? !getFaq().equals(that.getFaq()) : that.getFaq() != null) {
        return false;
      }
      // The action ID is part of equality even though this class always returns the same ID.
      // Equality therefore means the same destination action with an equal Faq.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getFaq() != null ? getFaq().hashCode() : 0);
      // Worked example: for a Faq with hash h, the result is 31 * (31 + h) + actionId, which is
      // 961 + 31h + actionId.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows the action ID and the Faq's own toString, for example
      // FaqsFeedToFaq(actionId=…){faq=…}.
      return "FaqsFeedToFaq(actionId=" + getActionId() + "){"
          + "faq=" + getFaq()
          + "}";
    }
  }
}
