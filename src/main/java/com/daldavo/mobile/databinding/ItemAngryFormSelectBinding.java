/*
 * Binds a form item with a LinearLayout root to five children: a TextInputLayout (container), the
 * TextInputEditText input, a text view (label), a LinearLayout (labelContainer) and an image view
 * (privacyIcon). Both inflate overloads end in bind. bind searches for the children in that fixed
 * order and gives up at the first one not found. So a returned binding always has all five
 * references, and a failing layout reports only the earliest missing ID in that order.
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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

public final class ItemAngryFormSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextInputLayout container;

  @NonNull
  public final TextInputEditText input;

  @NonNull
  public final MaterialTextView label;

  @NonNull
  public final LinearLayout labelContainer;

  @NonNull
  public final ImageView privacyIcon;

  private ItemAngryFormSelectBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputLayout container, @NonNull TextInputEditText input,
      @NonNull MaterialTextView label, @NonNull LinearLayout labelContainer,
      @NonNull ImageView privacyIcon) {
    this.rootView = rootView;
    this.container = container;
    this.input = input;
    this.label = label;
    this.labelContainer = labelContainer;
    this.privacyIcon = privacyIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAngryFormSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAngryFormSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes only layout params here; adding the view is left to the addView
    // below, which runs when attachToParent is true and fails with a NullPointerException if
    // parent is null.
    View root = inflater.inflate(R.layout.item_angry_form_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAngryFormSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // The check order matters for diagnostics: if container and input are both absent, the
      // exception names container and input is never searched.
      id = R.id.container;
      TextInputLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.input;
      TextInputEditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.label;
      MaterialTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.labelContainer;
      LinearLayout labelContainer = ViewBindings.findChildViewById(rootView, id);
      if (labelContainer == null) {
        break missingId;
      }

      id = R.id.privacyIcon;
      ImageView privacyIcon = ViewBindings.findChildViewById(rootView, id);
      if (privacyIcon == null) {
        break missingId;
      }

      // The arguments follow the constructor's order container, input, label, labelContainer,
      // privacyIcon; a non-LinearLayout root throws ClassCastException at the cast.
      return new ItemAngryFormSelectBinding((LinearLayout) rootView, container, input, label,
          labelContainer, privacyIcon);
    }
    // id is set before each lookup, so after a break it names the child whose search returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
