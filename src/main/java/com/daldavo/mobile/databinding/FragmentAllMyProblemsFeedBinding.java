/*
 * Wraps the problems feed layout: a ConstraintLayout root holding two guidelines, a text view, a
 * RecyclerView and a SwipeRefreshLayout. inflate delegates to bind, which finds the five children
 * by id in field order. On the first one that is absent it throws a NullPointerException with its
 * resource name, so every field of a returned binding is non-null.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

public final class FragmentAllMyProblemsFeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final MaterialTextView noProblems;

  @NonNull
  public final RecyclerView problemsList;

  @NonNull
  public final SwipeRefreshLayout refresh;

  private FragmentAllMyProblemsFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull MaterialTextView noProblems, @NonNull RecyclerView problemsList,
      @NonNull SwipeRefreshLayout refresh) {
    this.rootView = rootView;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.noProblems = noProblems;
    this.problemsList = problemsList;
    this.refresh = refresh;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAllMyProblemsFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllMyProblemsFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null, because addView is called on it after
    // inflation.
    View root = inflater.inflate(R.layout.fragment_all_my_problems_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllMyProblemsFeedBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      // Order fixes which id is reported: if both problemsList and refresh are missing, the
      // message names problemsList.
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

      id = R.id.noProblems;
      MaterialTextView noProblems = ViewBindings.findChildViewById(rootView, id);
      if (noProblems == null) {
        break missingId;
      }

      id = R.id.problemsList;
      RecyclerView problemsList = ViewBindings.findChildViewById(rootView, id);
      if (problemsList == null) {
        break missingId;
      }

      id = R.id.refresh;
      SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);
      if (refresh == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a non-ConstraintLayout root
      // throws ClassCastException rather than the missing-view error.
      return new FragmentAllMyProblemsFeedBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, noProblems, problemsList, refresh);
    }
    // Runs only after a break, turning the id of the first missing view into its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
