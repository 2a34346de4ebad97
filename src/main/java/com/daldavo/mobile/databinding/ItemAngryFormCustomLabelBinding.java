/*
 * Holds typed references to a text view (content) and an image view (privacyIcon) inside a layout
 * whose root is a LinearLayout. Both inflate overloads end in bind. bind looks up the two children
 * by ID and either builds the holder or throws naming the first absent ID, so callers get a
 * complete binding or an exception, never a partial one.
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

public final class ItemAngryFormCustomLabelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialTextView content;

  @NonNull
  public final ImageView privacyIcon;

  private ItemAngryFormCustomLabelBinding(@NonNull LinearLayout rootView,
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

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached
   * nowhere.
   */
  @NonNull
  public static ItemAngryFormCustomLabelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAngryFormCustomLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView separately lets the parent supply layout params while
    // attachment stays under the flag's control; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.item_angry_form_custom_label, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAngryFormCustomLabelBinding bind(@NonNull View rootView) {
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

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here instead of the missing-view exception below.
      return new ItemAngryFormCustomLabelBinding((LinearLayout) rootView, content, privacyIcon);
    }
    // getResourceName returns a package:type/entry name, so a missing content view gives a message
    // ending in id/content.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
