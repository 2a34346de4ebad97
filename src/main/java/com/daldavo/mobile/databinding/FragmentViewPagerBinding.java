/*
 * Binds the fragment_view_pager layout: a LinearLayout root holding a TabLayout and a ViewPager2.
 * The inflate overloads create the tree and pass it to bind. bind finds the tab bar and the pager
 * by id and builds the binding only if both exist, and otherwise throws naming the missing id.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.daldavo.mobile.R;

/**
 * Holds final references to the view pager screen's root, tab bar and pager, set once in the
 * private constructor.
 */
public final class FragmentViewPagerBinding implements ViewBinding {
    private final LinearLayout rootView;

    public final TabLayout tabLayout;

    public final ViewPager2 viewPager;

    private FragmentViewPagerBinding(
            LinearLayout rootView,
            TabLayout tabLayout,
            ViewPager2 viewPager
    ) {
        this.rootView = rootView;
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
    }

    @Override
    public @NonNull LinearLayout getRoot() {
        return rootView;
    }

    public static @NonNull FragmentViewPagerBinding inflate(
            @NonNull LayoutInflater inflater
    ) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching so that the result is this layout's root. It adds the root to
     * parent afterwards only when attachToParent is true, which needs a non-null parent.
     */
    public static @NonNull FragmentViewPagerBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(
                R.layout.fragment_view_pager,
                parent,
                false
        );

        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public static @NonNull FragmentViewPagerBinding bind(@NonNull View view) {
        // Resource ids here are snake case (tab_layout, view_pager) while the fields are camel
        // case. The lookup depends on the layout ids as written.
        int id = R.id.tab_layout;

        TabLayout tabLayout = ViewBindings.findChildViewById(view, id);

        if(tabLayout != null) {
            id = R.id.view_pager;

            ViewPager2 viewPager = ViewBindings.findChildViewById(view, id);

            // The LinearLayout cast happens only after both children are found; another root type
            // throws ClassCastException here.
            if (viewPager != null) return new FragmentViewPagerBinding(
                    (LinearLayout) view,
                    tabLayout,
                    viewPager
            );
        }

        // Reached when tab_layout or view_pager is missing. id still holds that view's id, so the
        // message names it.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                view.getResources().getResourceName(id)
        ));
    }
}
