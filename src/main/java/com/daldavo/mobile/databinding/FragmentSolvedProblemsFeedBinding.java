/*
 * Holds typed references to the views of the fragment_solved_problems_feed layout: start and end
 * guidelines, a no-problems text, a RecyclerView and a SwipeRefreshLayout child. The inflate
 * overloads create the tree and delegate to bind. bind checks the five ids one after another and
 * returns a new instance only if none is missing. Otherwise it throws, naming the missing id.
 * Every view reference is final and assigned once by the private constructor.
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
 * Binds {@link R.layout#fragment_solved_problems_feed} with {@link ConstraintLayout} root view
 */
public final class FragmentSolvedProblemsFeedBinding implements ViewBinding {
    /**
     * The view handed to bind, cast to ConstraintLayout after all lookups succeed. A root of
     * another type throws ClassCastException there.
     */
    private final ConstraintLayout rootView;

    public final Guideline guidelineEnd;

    public final Guideline guidelineStart;

    public final MaterialTextView noProblems;

    public final RecyclerView problemsList;

    public final SwipeRefreshLayout refresh;

    private FragmentSolvedProblemsFeedBinding(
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
     * Convenience form: no parent and no attaching, so layout attributes on the root that need a
     * parent's params are not applied.
     */
    public static @NonNull FragmentSolvedProblemsFeedBinding inflate(
            @NonNull LayoutInflater inflater
    ) {
        return inflate(inflater, null, false);
    }

    public static @NonNull FragmentSolvedProblemsFeedBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Passing false keeps the inflater from attaching. A non-null parent is still used to
        // create fitting layout params, and the result is the layout's own root.
        View root = inflater.inflate(
                R.layout.fragment_solved_problems_feed,
                parent,
                false
        );

        // addView is called only on request; a null parent together with true throws
        // NullPointerException.
        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public static @NonNull FragmentSolvedProblemsFeedBinding bind(@NonNull View rootView) {
        // Each lookup first stores its id in id. If a lookup fails, for example refresh after the
        // other four were found, id is R.id.refresh and the thrown message names it.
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

                        if(refresh != null) return new FragmentSolvedProblemsFeedBinding(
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

        // Reached only when a lookup returned null. The message appends the resource name of the
        // id that was not found.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)
        ));
    }
}
