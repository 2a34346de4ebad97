/*
 * Inflates or binds the my_questions_action_counter layout and keeps typed references to its
 * ConstraintLayout root and its counter, notification and title children. Both inflate overloads
 * end in bind. bind looks up each child by ID and either returns a fully populated binding or
 * throws. Callers use getRoot to place the view and the public fields to change its text and icon.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

public final class MyQuestionsActionCounterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView counter;

  @NonNull
  public final ImageView notification;

  @NonNull
  public final MaterialTextView title;

  /**
   * The constructor is private, so bind is the only place instances come from, and it passes only
   * non-null views.
   */
  private MyQuestionsActionCounterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView counter, @NonNull ImageView notification,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.counter = counter;
    this.notification = notification;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyQuestionsActionCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyQuestionsActionCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and added by hand afterwards, so bind
    // always receives the inflated layout root rather than the parent. When attachToParent is
    // true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.my_questions_action_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyQuestionsActionCounterBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out to one shared error path. Because id holds the last ID tried,
    // the exception names the first child that was not found.
    missingId: {
      id = R.id.counter;
      MaterialTextView counter = ViewBindings.findChildViewById(rootView, id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.notification;
      ImageView notification = ViewBindings.findChildViewById(rootView, id);
      if (notification == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose root is another view type fails
      // here with ClassCastException.
      return new MyQuestionsActionCounterBinding((ConstraintLayout) rootView, counter,
          notification, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
