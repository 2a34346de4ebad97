/*
 * Holds typed references to a text view (content) and an image view (privacyIcon) under a root
 * that is a LinearLayout. Inflation always runs through bind. bind searches for content first and
 * privacyIcon second, and it builds the holder only when both are found. Otherwise it throws a
 * NullPointerException naming the first missing ID, so callers never receive a holder with an
 * absent view.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

public final class ItemAngryFormParagraphBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView content;

  @NonNull
  public final ImageView privacyIcon;

  private ItemAngryFormParagraphBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialTextView content, @NonNull ImageView privacyIcon) {
    this.rootView = rootView;
    this.content = content;
    this.privacyIcon = privacyIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAngryFormParagraphBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attachment; the returned root is free for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAngryFormParagraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root that container's layout params
    // without adding it; addView below does the attaching only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_angry_form_paragraph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAngryFormParagraphBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.content;
      MaterialTextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.privacyIcon;
      ImageView privacyIcon = ViewBindings.findChildViewById(rootView, id);
      if (privacyIcon == null) {
        break missingId;
      }

      // Reached only when both lookups succeed; a root that is not a LinearLayout fails the cast
      // with ClassCastException.
      return new ItemAngryFormParagraphBinding((LinearLayout) rootView, content, privacyIcon);
    }
    // If content and privacyIcon are both missing, id is still R.id.content here, because the
    // block exits before privacyIcon is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
