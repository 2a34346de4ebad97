/*
 * Binds the fragment_ask_question layout: a FrameLayout root holding a RecyclerView, a
 * LinearLayout, a MaterialTextView and an included progress element wrapped in
 * ElementProgressBinding. inflate builds the tree and hands it to bind. bind finds the four
 * children by id, wraps the progress view in its own binding and passes everything to the private
 * constructor. A child that is not found stops the search with a NullPointerException naming its
 * id.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

public final class FragmentAskQuestionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView categories;

  @NonNull
  public final LinearLayout howToAsk;

  /**
   * A nested binding, not a View; bind builds it from the view found under R.id.progress.
   */
  @NonNull
  public final ElementProgressBinding progress;

  @NonNull
  public final MaterialTextView title;

  private FragmentAskQuestionBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView categories, @NonNull LinearLayout howToAsk,
      @NonNull ElementProgressBinding progress, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.categories = categories;
    this.howToAsk = howToAsk;
    this.progress = progress;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAskQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAskQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here, and addView does the attaching. So parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_ask_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAskQuestionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    missingId: {
      id = R.id.categories;
      RecyclerView categories = ViewBindings.findChildViewById(rootView, id);
      if (categories == null) {
        break missingId;
      }

      id = R.id.howToAsk;
      LinearLayout howToAsk = ViewBindings.findChildViewById(rootView, id);
      if (howToAsk == null) {
        break missingId;
      }

      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      // Called before title is checked, so anything thrown while binding the progress element
      // escapes first. It is not turned into the missing-view message.
      ElementProgressBinding binding_progress = ElementProgressBinding.bind(progress);

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The FrameLayout cast comes only after all four lookups, and a root of another type throws
      // ClassCastException here.
      return new FragmentAskQuestionBinding((FrameLayout) rootView, categories, howToAsk,
          binding_progress, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
