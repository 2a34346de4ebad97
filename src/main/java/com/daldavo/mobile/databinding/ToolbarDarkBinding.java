/*
 * Binds the toolbar_dark layout, whose root is itself a MaterialToolbar. The root and the toolbar
 * field therefore refer to the same object. inflate goes through bind, and bind does no child
 * lookup by ID.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.MaterialToolbar;
import com.daldavo.mobile.R;

public final class ToolbarDarkBinding implements ViewBinding {
  @NonNull
  private final MaterialToolbar rootView;

  @Nullable
  public final MaterialToolbar toolbar;

  private ToolbarDarkBinding(@NonNull MaterialToolbar rootView,
      @Nullable MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public MaterialToolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.toolbar_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarDarkBinding bind(@NonNull View rootView) {
    // Casting null would succeed without error, so this check makes a null root fail immediately
    // instead of producing a binding that holds null references.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Both references come from this one view. A root that is not a MaterialToolbar throws
    // ClassCastException here.
    MaterialToolbar toolbar = (MaterialToolbar) rootView;

    return new ToolbarDarkBinding((MaterialToolbar) rootView, toolbar);
  }
}
