/*
 * Binds a form item with a ConstraintLayout root to ten children: two text views, two LinearLayout
 * containers, two RecyclerViews, three image views and one included layout. bind resolves them in
 * a fixed order from attach to progressFiles and stops at the first ID it cannot find. A returned
 * binding therefore has a non-null view behind every looked-up field. The progressFiles child is
 * not stored as a View; it is wrapped in its own ElementProgressBinding, which gives callers
 * nested typed access.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

public final class ItemAngryFormFilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialTextView attach;

  @NonNull
  public final LinearLayout attachContainer;

  @NonNull
  public final RecyclerView attachedFiles;

  @NonNull
  public final RecyclerView attachedImages;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ImageView info;

  @NonNull
  public final MaterialTextView label;

  @NonNull
  public final LinearLayout labelContainer;

  @NonNull
  public final ImageView privacyIcon;

  /**
   * A nested binding for the included progress layout; its children are reached through this
   * object, not through fields of this class.
   */
  @NonNull
  public final ElementProgressBinding progressFiles;

  private ItemAngryFormFilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialTextView attach, @NonNull LinearLayout attachContainer,
      @NonNull RecyclerView attachedFiles, @NonNull RecyclerView attachedImages,
      @NonNull ImageView icon, @NonNull ImageView info, @NonNull MaterialTextView label,
      @NonNull LinearLayout labelContainer, @NonNull ImageView privacyIcon,
      @NonNull ElementProgressBinding progressFiles) {
    this.rootView = rootView;
    this.attach = attach;
    this.attachContainer = attachContainer;
    this.attachedFiles = attachedFiles;
    this.attachedImages = attachedImages;
    this.icon = icon;
    this.info = info;
    this.label = label;
    this.labelContainer = labelContainer;
    this.privacyIcon = privacyIcon;
    this.progressFiles = progressFiles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAngryFormFilesBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent, so attachToParent is false and addView is
    // never reached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAngryFormFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; the view is added to it only by the explicit
    // addView when attachToParent is true.
    View root = inflater.inflate(R.layout.item_angry_form_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAngryFormFilesBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first missing child view.
    int id;
    missingId: {
      // This lookup order decides which ID the exception names when several are absent: with both
      // attach and info missing, the block exits while id is still R.id.attach.
      id = R.id.attach;
      MaterialTextView attach = ViewBindings.findChildViewById(rootView, id);
      if (attach == null) {
        break missingId;
      }

      id = R.id.attachContainer;
      LinearLayout attachContainer = ViewBindings.findChildViewById(rootView, id);
      if (attachContainer == null) {
        break missingId;
      }

      id = R.id.attachedFiles;
      RecyclerView attachedFiles = ViewBindings.findChildViewById(rootView, id);
      if (attachedFiles == null) {
        break missingId;
      }

      id = R.id.attachedImages;
      RecyclerView attachedImages = ViewBindings.findChildViewById(rootView, id);
      if (attachedImages == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.info;
      ImageView info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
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

      id = R.id.progressFiles;
      // Looked up as a plain View because only its presence is checked here; giving its contents
      // types is left to ElementProgressBinding.bind on the next line.
      View progressFiles = ViewBindings.findChildViewById(rootView, id);
      if (progressFiles == null) {
        break missingId;
      }
      // Runs only after the null check passes, so ElementProgressBinding.bind always receives a
      // non-null view.
      ElementProgressBinding binding_progressFiles = ElementProgressBinding.bind(progressFiles);

      // Arguments must follow the constructor's parameter order; several share a type (three
      // ImageViews, two RecyclerViews, two LinearLayouts), so swapping two of them would compile
      // yet wire the fields to the wrong views.
      return new ItemAngryFormFilesBinding((ConstraintLayout) rootView, attach, attachContainer,
          attachedFiles, attachedImages, icon, info, label, labelContainer, privacyIcon,
          binding_progressFiles);
    }
    // id was last set just before the failed lookup, so the message names exactly the child that
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
