/*
 * Binds the fragment_support layout, which holds two guidelines, a message input with its
 * container, an included progress element and a send button. The inflate overloads create the tree
 * and pass it to bind. bind looks up six children by id in order, and wraps the progress view in
 * ElementProgressBinding before it goes on. It builds the binding only when every lookup succeeds,
 * and otherwise throws naming the first missing id. All references are final and set once.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.daldavo.mobile.R;

/**
 * Binds {@link R.layout#fragment_support} with {@link ConstraintLayout} root view
 */
public final class FragmentSupportBinding implements ViewBinding {
    /**
     * Root of the support layout. bind casts the incoming view to ConstraintLayout only after all
     * six lookups succeed.
     */
    private final ConstraintLayout rootView;

    public final Guideline guidelineEnd;

    public final Guideline guidelineStart;

    public final TextInputEditText message;

    public final TextInputLayout messageContainer;

    /**
     * A nested binding rather than a plain view: the progress child is an element whose own
     * children are reached through ElementProgressBinding.
     */
    public final ElementProgressBinding progress;

    public final MaterialButton sendMessage;

    private FragmentSupportBinding(
            ConstraintLayout rootView,
            Guideline guidelineEnd,
            Guideline guidelineStart,
            TextInputEditText message,
            TextInputLayout messageContainer,
            ElementProgressBinding progress,
            MaterialButton sendMessage
    ) {
        this.rootView = rootView;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.message = message;
        this.messageContainer = messageContainer;
        this.progress = progress;
        this.sendMessage = sendMessage;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    public static @NonNull FragmentSupportBinding inflate(
            @NonNull LayoutInflater inflater
    ) {
        // Inflates with no parent and without attaching; the caller places getRoot() in a
        // hierarchy.
        return inflate(inflater, null, false);
    }

    public static @NonNull FragmentSupportBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // attachToRoot stays false. This way the method always returns the fragment's own root,
        // and attaching is handled by the next step.
        View root = inflater.inflate(
                R.layout.fragment_support,
                parent,
                false
        );

        // Requires a non-null parent when attachToParent is true, or addView throws
        // NullPointerException.
        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public static @NonNull FragmentSupportBinding bind(@NonNull View rootView) {
        // id tracks the id of the lookup in progress, so a missing view, for example sendMessage,
        // leaves id at R.id.sendMessage for the exception message.
        int id = R.id.guidelineEnd;

        Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);

        if(guidelineEnd != null) {
            id = R.id.guidelineStart;

            Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);

            if(guidelineStart != null) {
                id = R.id.message;

                TextInputEditText message = ViewBindings.findChildViewById(rootView, id);

                if(message != null) {
                    id = R.id.messageContainer;

                    TextInputLayout messageContainer = ViewBindings.findChildViewById(rootView, id);

                    if(messageContainer != null) {
                        id = R.id.progress;

                        // Found as a plain View, because the child is bound in turn by
                        // ElementProgressBinding rather than used directly.
                        View progress = ViewBindings.findChildViewById(rootView, id);

                        if(progress != null) {
                            // Binds the progress element before sendMessage is looked up. Whatever
                            // ElementProgressBinding.bind does on a bad element happens before the
                            // send button is checked.
                            ElementProgressBinding progressBinding = ElementProgressBinding.bind(progress);

                            id = R.id.sendMessage;

                            MaterialButton sendMessage = ViewBindings.findChildViewById(rootView, id);

                            if (sendMessage != null) return new FragmentSupportBinding(
                                    (ConstraintLayout) rootView,
                                    guidelineEnd,
                                    guidelineStart,
                                    message,
                                    messageContainer,
                                    progressBinding,
                                    sendMessage
                            );
                        }
                    }
                }
            }
        }

        // Reached only after a null lookup, and reports the resource name of the id stored last.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                rootView.getResources().getResourceName(id)
        ));
    }
}
