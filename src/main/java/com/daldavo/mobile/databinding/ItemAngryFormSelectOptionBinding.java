/*
 * Binds a layout with a FrameLayout root to a single text view, option. inflate creates the view
 * tree and bind resolves option by ID. bind returns the holder when option is found and throws a
 * NullPointerException with the resource name of R.id.option when it is not.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

public final class ItemAngryFormSelectOptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialTextView option;

  private ItemAngryFormSelectOptionBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialTextView option) {
    this.rootView = rootView;
    this.option = option;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAngryFormSelectOptionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned unattached and without a container's
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAngryFormSelectOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets it supply layout params; the explicit
    // addView below attaches only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_angry_form_select_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAngryFormSelectOptionBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.option;
      MaterialTextView option = ViewBindings.findChildViewById(rootView, id);
      if (option == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, so a layout with another root class throws
      // ClassCastException here.
      return new ItemAngryFormSelectOptionBinding((FrameLayout) rootView, option);
    }
    // Only R.id.option can fail in this method, so the message always names option in
    // package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
