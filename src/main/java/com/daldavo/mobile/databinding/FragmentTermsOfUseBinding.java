/*
 * Binds the fragment_terms_of_use layout, whose FrameLayout root holds an included progress
 * element and a text view for the terms. The inflate overloads create the tree and call bind. bind
 * finds progress, wraps it in ElementProgressBinding, then finds terms. It returns an instance
 * only if both exist, and otherwise throws naming the missing id.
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

/**
 * Binds {@link R.layout#fragment_terms_of_use} with {@link FrameLayout} root view
 */
public final class FragmentTermsOfUseBinding implements ViewBinding {
    /**
     * Root returned by getRoot. bind casts the passed view to FrameLayout after both lookups
     * succeed.
     */
    private final FrameLayout rootView;

    public final ElementProgressBinding progress;

    public final MaterialTextView terms;

    private FragmentTermsOfUseBinding(
            FrameLayout rootView,
            ElementProgressBinding progress,
            MaterialTextView terms
    ) {
        this.rootView = rootView;
        this.progress = progress;
        this.terms = terms;
    }

    @Override
    public @NonNull FrameLayout getRoot() {
        return rootView;
    }

    public static @NonNull FragmentTermsOfUseBinding inflate(
            @NonNull LayoutInflater inflater
    ) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so the returned view is the layout root. It adds that root to
     * parent only when attachToParent is true, which then needs a non-null parent.
     */
    public static @NonNull FragmentTermsOfUseBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(
                R.layout.fragment_terms_of_use,
                parent,
                false
        );

        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public static @NonNull FragmentTermsOfUseBinding bind(@NonNull View rootView) {
        // id starts at the progress id and moves to the terms id only after progress is found, so
        // the exception names whichever of the two is missing.
        int id = R.id.progress;

        View progress = ViewBindings.findChildViewById(rootView, id);

        if(progress != null) {
            // The progress view is turned into its nested binding before terms is searched for.
            ElementProgressBinding progressBinding = ElementProgressBinding.bind(progress);

            id = R.id.terms;

            MaterialTextView terms = ViewBindings.findChildViewById(rootView, id);

            if (terms != null) return new FragmentTermsOfUseBinding(
                    (FrameLayout) rootView,
                    progressBinding,
                    terms
            );
        }

        // Reached only when progress or terms is missing; the message carries that view's resource
        // name.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)
        ));
    }
}
