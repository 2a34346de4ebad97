/*
 * Gives typed access to the views of the fragment_solved_my_problems_feed layout: two guidelines,
 * an empty-state text, a list and a swipe-to-refresh container. Both inflate overloads build the
 * view tree and pass it to bind. bind looks up each required child by id in a fixed order and
 * creates an instance only when all five are found. Otherwise it throws an exception that names
 * the first missing id. The fields are final and are set once in the private constructor, so an
 * instance keeps pointing at the tree it was bound from.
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

/**
 * Binds {@link R.layout#fragment_solved_my_problems_feed} with {@link ConstraintLayout} root view
 */
public final class FragmentSolvedMyProblemsFeedBinding implements ViewBinding {
    /**
     * Root of the bound tree, returned by getRoot. bind casts the incoming view to
     * ConstraintLayout only after every lookup succeeds, so a root of another type fails with
     * ClassCastException at that point.
     */
    private final ConstraintLayout rootView;

    public final Guideline guidelineEnd;

    public final Guideline guidelineStart;

    public final MaterialTextView noProblems;

    public final RecyclerView problemsList;

    public final SwipeRefreshLayout refresh;

    private FragmentSolvedMyProblemsFeedBinding(
            ConstraintLayout rootView,
            Guideline guidelineEnd,
            Guideline guidelineStart,
            MaterialTextView noProblems,
            RecyclerView problemsList,
            SwipeRefreshLayout refresh
    ) {
        this.rootView = rootView;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.noProblems = noProblems;
        this.problemsList = problemsList;
        this.refresh = refresh;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach. The root therefore gets no layout params from a
     * container, and the caller must add getRoot() to a view hierarchy itself.
     */
    public static @NonNull FragmentSolvedMyProblemsFeedBinding inflate(
            @NonNull LayoutInflater inflater
    ) {
        return inflate(inflater, null, false);
    }

    public static @NonNull FragmentSolvedMyProblemsFeedBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot is always false here. The parent, when given, only supplies layout params
        // for the root's layout attributes. Attaching is done separately below, so the inflated
        // root comes back rather than the parent.
        View root = inflater.inflate(
                R.layout.fragment_solved_my_problems_feed,
                parent,
                false
        );

        // With attachToParent true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public static @NonNull FragmentSolvedMyProblemsFeedBinding bind(@NonNull View rootView) {
        // id always holds the id currently being looked up, so the exception below reports the
        // view that was not found. For example, if both guidelines exist but noProblems is absent,
        // id is R.id.noProblems when control leaves the nested checks.
        int id = R.id.guidelineEnd;

        Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);

        if(guidelineEnd != null) {
            id = R.id.guidelineStart;

            Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);

            if(guidelineStart != null) {
                id = R.id.noProblems;

                MaterialTextView noProblems = ViewBindings.findChildViewById(rootView, id);

                if(noProblems != null) {
                    id = R.id.problemsList;

                    RecyclerView problemsList = ViewBindings.findChildViewById(rootView, id);

                    if(problemsList != null) {
                        id = R.id.refresh;

                        SwipeRefreshLayout refresh = ViewBindings.findChildViewById(rootView, id);

                        if(refresh != null) return new FragmentSolvedMyProblemsFeedBinding(
                                (ConstraintLayout) rootView,
                                guidelineEnd,
                                guidelineStart,
                                noProblems,
                                problemsList,
                                refresh
                        );
                    }
                }
            }
        }

        // Reached only when a lookup returned null. getResourceName turns the int id into a name
        // of the form package:id/entry, for example "Missing required view with ID: …:id/refresh".
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)
        ));
    }
}
