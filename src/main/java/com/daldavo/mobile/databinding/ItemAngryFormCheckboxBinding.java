/*
 * Binds the item_angry_form_checkbox layout, a ConstraintLayout with a checkbox, two guidelines
 * and a label. The inflate overloads create the tree and delegate to bind. bind looks up the four
 * children in order, checkbox first, and returns a binding only when all are present. Otherwise it
 * throws, naming the first missing id. The references are final and set once by the private
 * constructor.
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

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

/**
 * Binds {@link R.layout#item_angry_form_checkbox} with {@link ConstraintLayout} root view
 */
public final class ItemAngryFormCheckboxBinding implements ViewBinding {
    /**
     * Root view, cast from the argument of bind to ConstraintLayout only after all four children
     * are found.
     */
    private final ConstraintLayout rootView;

    public final MaterialCheckBox checkbox;

    public final Guideline guidelineEnd;

    public final Guideline guidelineStart;

    public final MaterialTextView label;

    private ItemAngryFormCheckboxBinding(
            ConstraintLayout rootView,
            MaterialCheckBox checkbox,
            Guideline guidelineEnd,
            Guideline guidelineStart,
            MaterialTextView label
    ) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.guidelineEnd = guidelineEnd;
        this.guidelineStart = guidelineStart;
        this.label = label;
    }

    @Override
    public @NonNull ConstraintLayout getRoot() {
        return rootView;
    }

    public static @NonNull ItemAngryFormCheckboxBinding inflate(
            @NonNull LayoutInflater inflater
    ) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent false the caller adds getRoot() to a container itself. With true, parent
     * must be non-null because addView is called on it.
     */
    public static @NonNull ItemAngryFormCheckboxBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // Inflating with attachToRoot false returns the item root itself. A non-null parent is
        // still used to build its layout params.
        View root = inflater.inflate(
                R.layout.item_angry_form_checkbox,
                parent,
                false
        );

        if (attachToParent) parent.addView(root);

        return bind(root);
    }

    public static @NonNull ItemAngryFormCheckboxBinding bind(@NonNull View rootView) {
        // id records the lookup in progress. If the checkbox is found but the label is not, id
        // ends as R.id.label and the exception names the label.
        int id = R.id.checkbox;

        MaterialCheckBox checkbox = ViewBindings.findChildViewById(rootView, id);

        if(checkbox != null) {
            id = R.id.guidelineEnd;

            Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);

            if(guidelineEnd != null) {
                id = R.id.guidelineStart;

                Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);

                if(guidelineStart != null) {
                    id = R.id.label;

                    MaterialTextView label = ViewBindings.findChildViewById(rootView, id);

                    // All four lookups succeeded, so the binding is built from the found views and
                    // the cast root.
                    if(label != null) return new ItemAngryFormCheckboxBinding(
                            (ConstraintLayout) rootView,
                            checkbox,
                            guidelineEnd,
                            guidelineStart,
                            label
                    );
                }
            }
        }

        // Reached after any null lookup, with the resource name of the last id tried in the
        // message.
        throw new NullPointerException(
                "Missing required view with ID: ".concat(
                        rootView.getResources().getResourceName(id)
                )
        );
    }
}
