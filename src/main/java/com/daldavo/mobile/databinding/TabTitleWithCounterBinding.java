/*
 * Inflates or binds the tab_title_with_counter layout and exposes its LinearLayout root plus the
 * badgeCounter and badgeTitle text views. The inflate overloads create the view and hand it to
 * bind. bind resolves both children by ID and fails with a NullPointerException naming the first
 * one it cannot find.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

public final class TabTitleWithCounterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badgeCounter;

  @NonNull
  public final MaterialTextView badgeTitle;

  private TabTitleWithCounterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView badgeCounter, @NonNull MaterialTextView badgeTitle) {
    this.rootView = rootView;
    this.badgeCounter = badgeCounter;
    this.badgeTitle = badgeTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabTitleWithCounterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabTitleWithCounterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root that bind expects.
    // When attachToParent is true, the caller must pass a non-null parent.
    View root = inflater.inflate(R.layout.tab_title_with_counter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabTitleWithCounterBinding bind(@NonNull View rootView) {
    int id;
    // The ID is assigned before each lookup, so the error path can report the ID that failed,
    // first badgeCounter and then badgeTitle.
    missingId: {
      id = R.id.badgeCounter;
      TextView badgeCounter = ViewBindings.findChildViewById(rootView, id);
      if (badgeCounter == null) {
        break missingId;
      }

      id = R.id.badgeTitle;
      MaterialTextView badgeTitle = ViewBindings.findChildViewById(rootView, id);
      if (badgeTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise the cast throws ClassCastException.
      return new TabTitleWithCounterBinding((LinearLayout) rootView, badgeCounter, badgeTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
