/*
 * Carries the integer question id that the question screen needs, converting between a navigation
 * Bundle or SavedStateHandle and a typed object. The static readers require the "questionId" key
 * and throw IllegalArgumentException when it is absent. The writers put the id back under the same
 * key with putInt or set. The Builder produces equivalent args from an id or from existing args,
 * and equality and hashing depend only on that id.
 */
package com.daldavo.mobile.ui.question;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class QuestionFragmentArgs implements NavArgs {
  /**
   * Stores the id boxed as an Integer under "questionId". getQuestionId unboxes it, so every path
   * that builds this object puts the key first.
   */
  private final HashMap arguments = new HashMap();

  private QuestionFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private QuestionFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  @SuppressWarnings("unchecked")
  public static QuestionFragmentArgs fromBundle(Bundle bundle) {
    QuestionFragmentArgs __result = new QuestionFragmentArgs();
    bundle.setClassLoader(QuestionFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("questionId")) {
      int questionId;
      // getInt runs only after the key check, so its default of 0 for a missing key never applies
      // here.
      questionId = bundle.getInt("questionId");
      __result.arguments.put("questionId", questionId);
    } else {
      throw new IllegalArgumentException("Required argument \"questionId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static QuestionFragmentArgs fromSavedStateHandle(SavedStateHandle savedStateHandle) {
    QuestionFragmentArgs __result = new QuestionFragmentArgs();
    if (savedStateHandle.contains("questionId")) {
      int questionId;
      // The stored value comes back as an Integer and is unboxed into the int.
      questionId = savedStateHandle.get("questionId");
      __result.arguments.put("questionId", questionId);
    } else {
      throw new IllegalArgumentException("Required argument \"questionId\" is missing and does not have an android:defaultValue");
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  public int getQuestionId() {
    // Unboxes the stored Integer. The readers and the Builder all put the key, so a value is
    // present.
    return (int) arguments.get("questionId");
  }

  @SuppressWarnings("unchecked")
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("questionId")) {
      int questionId = (int) arguments.get("questionId");
      // Written with putInt, so fromBundle's getInt reads back the same number.
      __result.putInt("questionId", questionId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("questionId")) {
      int questionId = (int) arguments.get("questionId");
      __result.set("questionId", questionId);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    QuestionFragmentArgs that = (QuestionFragmentArgs) object;
    // Presence is compared before the value, because getQuestionId alone could not tell a missing
    // key apart from any stored id.
    if (arguments.containsKey("questionId") != that.arguments.containsKey("questionId")) {
      return false;
    }
    if (getQuestionId() != that.getQuestionId()) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // For id 7 the hash is 31 + 7 = 38. Any int, including 0 or a negative number, is stored and
    // hashed as given.
    result = 31 * result + getQuestionId();
    return result;
  }

  @SuppressWarnings("unchecked")
  @Override
  public String toString() {
    return "QuestionFragmentArgs{"
        + "questionId=" + getQuestionId()
        + "}";
  }

  public static final class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * An int cannot be null, so unlike object arguments no check is needed and any value is
     * accepted.
     */
    public Builder(int questionId) {
      this.arguments.put("questionId", questionId);
    }

    public Builder(QuestionFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public QuestionFragmentArgs build() {
      // The map is copied, so a setQuestionId after build leaves the returned args unchanged.
      QuestionFragmentArgs result = new QuestionFragmentArgs(arguments);
      return result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public Builder setQuestionId(int questionId) {
      this.arguments.put("questionId", questionId);
      return this;
    }

    @SuppressWarnings("unchecked")
    public int getQuestionId() {
      return (int) arguments.get("questionId");
    }
  }
}
