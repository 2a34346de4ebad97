/*
 * Binds a layout rooted in a ConstraintLayout to three children: two image views (delete, icon)
 * and a text view (filename). Callers inflate through either overload, and both end in bind. bind
 * checks the IDs in the order delete, filename, icon and stops at the first one not found. So a
 * layout missing both filename and icon reports filename, and icon is never looked up.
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

public final class ItemAngryFormFilesAttachedFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView delete;

  @NonNull
  public final MaterialTextView filename;

  @NonNull
  public final ImageView icon;

  private ItemAngryFormFilesAttachedFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView delete, @NonNull MaterialTextView filename, @NonNull ImageView icon) {
    this.rootView = rootView;
    this.delete = delete;
    this.filename = filename;
    this.icon = icon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAngryFormFilesAttachedFileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attachment, so the caller must add the returned root to
    // a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAngryFormFilesAttachedFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params during inflation; it gets the view only
    // through the addView call below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.item_angry_form_files_attached_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAngryFormFilesAttachedFileBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.delete;
      ImageView delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.filename;
      MaterialTextView filename = ViewBindings.findChildViewById(rootView, id);
      if (filename == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // Reached only when all three lookups returned non-null; the cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      return new ItemAngryFormFilesAttachedFileBinding((ConstraintLayout) rootView, delete,
          filename, icon);
    }
    // id still holds the ID whose lookup failed, because each step assigns id before searching and
    // the block exits right after a null result.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
