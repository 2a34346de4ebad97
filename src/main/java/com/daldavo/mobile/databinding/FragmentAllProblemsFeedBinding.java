/*
 * Holds typed references to the views of the fragment_all_problems_feed layout: a ConstraintLayout
 * root, two Guidelines, a MaterialTextView, a RecyclerView and a SwipeRefreshLayout. The inflate
 * overloads build the view tree and hand it to bind, and bind can also be called on a tree
 * inflated elsewhere. bind finds each of the five children by id and passes them to the private
 * constructor, so a binding exists only when all five were found. Otherwise it throws
 * NullPointerException naming the first missing id.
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

public final class FragmentAllProblemsFeedBinding implements ViewBinding {
  /**
   * Root of the tree; it is private and reached only through getRoot, which returns it as a
   * ConstraintLayout.
   */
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

  /**
   * Private, so bind is the only way to get an instance, and bind calls this only after every view
   * has passed its null check.
   */
  private FragmentAllProblemsFeedBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * With no parent, the root gets no LayoutParams from a container and stays detached until the
   * caller adds it.
   */
  @NonNull
  public static FragmentAllProblemsFeedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAllProblemsFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach here, and parent only supplies LayoutParams. Attaching
    // is done by addView instead, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_all_problems_feed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAllProblemsFeedBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    // Example: if problemsList is absent, the first three lookups pass and id is left as
    // R.id.problemsList. The break then skips refresh, and the exception names problemsList.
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

      // The root is cast only here, after all five lookups. A root that is not a ConstraintLayout
      // fails with ClassCastException instead of the missing-view error.
      return new FragmentAllProblemsFeedBinding((ConstraintLayout) rootView, guidelineEnd,
          guidelineStart, noProblems, problemsList, refresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g. "com.daldavo.mobile:id/refresh".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
