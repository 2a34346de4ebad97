/*
 * Gives typed access to the fragment_timeline layout. Its SwipeRefreshLayout root holds close and
 * solve buttons, each with a comment card, a scroll container, an empty-state text, a process
 * list, a progress element and a group of time-left and status views. The inflate overloads build
 * the tree and call bind. bind checks each required child in a fixed chain, and turns the comment
 * cards and the progress element into nested bindings as it goes. The refresh field is not looked
 * up: it is the root itself, so rootView and refresh name the same object. A missing child makes
 * bind throw with that child's id.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

/**
 * Binds {@link R.layout#fragment_timeline} with {@link SwipeRefreshLayout} root view
 */
public final class FragmentTimelineBinding implements ViewBinding {
    /**
     * Same object as refresh. Both are set from the single cast of the root in bind.
     */
    private final SwipeRefreshLayout rootView;

    public final AppCompatButton close;

    /**
     * Nested binding over a card element. Its inner views are reached through CardCommentBinding,
     * not through this class. solveComment works the same way.
     */
    public final CardCommentBinding closeComment;

    public final NestedScrollView nestedScrollView;

    public final MaterialTextView noMessages;

    public final RecyclerView processList;

    public final ElementProgressBinding progress;

    /**
     * Not a child view: bind passes the root here, since the layout's refresh container is the
     * root. ViewBindings.findChildViewById only searches inside the root's children, so an id
     * lookup would not return the root.
     */
    public final SwipeRefreshLayout refresh;

    public final AppCompatButton solve;

    public final CardCommentBinding solveComment;

    public final MaterialTextView timeLeft;

    public final ConstraintLayout timeLeftContainer;

    public final ImageView timeLeftIcon;

    public final MaterialTextView timeLeftTitle;

    public final MaterialTextView timelineStatus;

    public final MaterialTextView timelineStatusDescription;

    private FragmentTimelineBinding(
            SwipeRefreshLayout rootView,
            AppCompatButton close,
            CardCommentBinding closeComment,
            NestedScrollView nestedScrollView,
            MaterialTextView noMessages,
            RecyclerView processList,
            ElementProgressBinding progress,
            SwipeRefreshLayout refresh,
            AppCompatButton solve,
            CardCommentBinding solveComment,
            MaterialTextView timeLeft,
            ConstraintLayout timeLeftContainer,
            ImageView timeLeftIcon,
            MaterialTextView timeLeftTitle,
            MaterialTextView timelineStatus,
            MaterialTextView timelineStatusDescription
    ) {
        this.rootView = rootView;
        this.close = close;
        this.closeComment = closeComment;
        this.nestedScrollView = nestedScrollView;
        this.noMessages = noMessages;
        this.processList = processList;
        this.progress = progress;
        this.refresh = refresh;
        this.solve = solve;
        this.solveComment = solveComment;
        this.timeLeft = timeLeft;
        this.timeLeftContainer = timeLeftContainer;
        this.timeLeftIcon = timeLeftIcon;
        this.timeLeftTitle = timeLeftTitle;
        this.timelineStatus = timelineStatus;
        this.timelineStatusDescription = timelineStatusDescription;
    }

    @Override
    public @NonNull SwipeRefreshLayout getRoot() {
        return rootView;
    }

    public static @NonNull FragmentTimelineBinding inflate(
            @NonNull LayoutInflater inflater
    ) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates with attachToRoot false so the timeline root is returned. A given parent only
     * supplies layout params. Attaching happens afterwards and only on request.
     */
    public static @NonNull FragmentTimelineBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        View root = inflater.inflate(
                R.layout.fragment_timeline,
                parent,
                false
        );

        // attachToParent true with a null parent throws NullPointerException from addView.
        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public static @NonNull FragmentTimelineBinding bind(@NonNull View rootView) {
        // id is updated before every lookup, so when the chain breaks, for example at
        // timeLeftContainer after nine earlier finds, id is R.id.timeLeftContainer and the
        // exception names it.
        int id = R.id.close;

        AppCompatButton close = ViewBindings.findChildViewById(rootView, id);

        if(close != null) {
            id = R.id.closeComment;

            // Looked up as a plain View and then wrapped, because the card element's children are
            // bound by CardCommentBinding.
            View closeComment = ViewBindings.findChildViewById(rootView, id);

            if(closeComment != null) {
                // The close card is bound before the scroll view is looked up, so a problem inside
                // the card shows before the later lookups run.
                CardCommentBinding closeCommentBinding = CardCommentBinding.bind(closeComment);

                id = R.id.nestedScrollView;

                NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);

                if(nestedScrollView != null) {
                    id = R.id.noMessages;

                    MaterialTextView noMessages = ViewBindings.findChildViewById(rootView, id);

                    if(noMessages != null) {
                        id = R.id.processList;

                        RecyclerView processList = ViewBindings.findChildViewById(rootView, id);

                        if(processList != null) {
                            id = R.id.progress;

                            View progress = ViewBindings.findChildViewById(rootView, id);

                            if(progress != null) {
                                // Binds the progress element before the cast below and before the
                                // solve lookups.
                                ElementProgressBinding progressBinding = ElementProgressBinding.bind(progress);

                                // Cast done once, after six lookups. A root that is not a
                                // SwipeRefreshLayout fails here with ClassCastException, so the
                                // later ids are never checked. The result is used as both rootView
                                // and refresh.
                                SwipeRefreshLayout fragmentTimeline = (SwipeRefreshLayout) rootView;

                                id = R.id.solve;

                                AppCompatButton solve = ViewBindings.findChildViewById(rootView, id);

                                if (solve != null) {
                                    id = R.id.solveComment;

                                    // Second comment card, bound the same way as closeComment,
                                    // into its own CardCommentBinding instance.
                                    View solveComment = ViewBindings.findChildViewById(rootView, id);

                                    if(solveComment != null) {
                                        CardCommentBinding solveCommentBinding = CardCommentBinding.bind(solveComment);

                                        id = R.id.timeLeft;

                                        MaterialTextView timeLeft = ViewBindings.findChildViewById(rootView, id);

                                        if(timeLeft != null) {
                                            id = R.id.timeLeftContainer;

                                            ConstraintLayout timeLeftContainer = ViewBindings.findChildViewById(rootView, id);

                                            if(timeLeftContainer != null) {
                                                // The layout id here is time_left_icon, while the
                                                // field is timeLeftIcon. Any renaming must follow
                                                // the layout's resource id, not the field name.
                                                id = R.id.time_left_icon;

                                                ImageView timeLeftIcon = ViewBindings.findChildViewById(rootView, id);

                                                if(timeLeftIcon != null) {
                                                    id = R.id.timeLeftTitle;

                                                    MaterialTextView timeLeftTitle = ViewBindings.findChildViewById(rootView, id);

                                                    if(timeLeftTitle != null) {
                                                        id = R.id.timelineStatus;

                                                        MaterialTextView timelineStatus = ViewBindings.findChildViewById(rootView, id);

                                                        if(timelineStatus != null) {
                                                            id = R.id.timelineStatusDescription;

                                                            MaterialTextView timelineStatusDescription = ViewBindings.findChildViewById(rootView, id);

                                                            // The last lookup. Only if timelineStatusDescription
                                                            // is also found is the instance built, with
                                                            // fragmentTimeline passed twice: first as the root,
                                                            // then as refresh.
                                                            if (timelineStatusDescription != null) return new FragmentTimelineBinding(
                                                                    fragmentTimeline,
                                                                    close,
                                                                    closeCommentBinding,
                                                                    nestedScrollView,
                                                                    noMessages,
                                                                    processList,
                                                                    progressBinding,
                                                                    fragmentTimeline,
                                                                    solve,
                                                                    solveCommentBinding,
                                                                    timeLeft,
                                                                    timeLeftContainer,
                                                                    timeLeftIcon,
                                                                    timeLeftTitle,
                                                                    timelineStatus,
                                                                    timelineStatusDescription
                                                            );
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only when one of the fourteen lookups returned null. The message holds the
        // resource name of the id stored last.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)
        ));
    }
}
