/*
 * Wraps the about-project screen: a FrameLayout root holding two guidelines, a logo, three text
 * views and an included progress element. The progress element is bound through
 * ElementProgressBinding rather than kept as a bare View. bind finds each child by id in order and
 * throws a NullPointerException naming the first absent one. For the nested element it first
 * checks that the view exists, then hands it to the nested binding.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

public final class FragmentAboutProjectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final MaterialTextView link;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final MaterialTextView message;

  @NonNull
  public final ElementProgressBinding progress;

  @NonNull
  public final MaterialTextView title;

  private FragmentAboutProjectBinding(@NonNull FrameLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull MaterialTextView link, @NonNull ImageView logo, @NonNull MaterialTextView message,
      @NonNull ElementProgressBinding progress, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.link = link;
    this.logo = logo;
    this.message = message;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutProjectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutProjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the view is added by hand after inflating
    // without attaching.
    View root = inflater.inflate(R.layout.fragment_about_project, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutProjectBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      id = R.id.guidelineEnd;
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.link;
      MaterialTextView link = ViewBindings.findChildViewById(rootView, id);
      if (link == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.message;
      MaterialTextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progress;
      // Fetched as a plain View because its concrete type is checked by the nested bind, not here.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // The nested bind does no lookups of its own, only a cast to FrameLayout. An included root
      // of another type throws ClassCastException before title is checked.
      ElementProgressBinding binding_progress = ElementProgressBinding.bind(progress);

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every lookup, including the nested bind, has
      // succeeded.
      return new FragmentAboutProjectBinding((FrameLayout) rootView, guidelineEnd, guidelineStart,
          link, logo, message, binding_progress, title);
    }
    // Reached only by a break, so id names the first missing view, for example R.id.progress if
    // the included element is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
