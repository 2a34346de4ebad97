/*
 * Inflates or wraps the about-app screen layout, whose NestedScrollView root contains a
 * LinearLayout, two images and nine text views. inflate delegates to bind, which looks up all
 * twelve children by id in field order. On the first one that is absent, bind throws a
 * NullPointerException carrying its resource name, so a returned binding has every field non-null.
 * Callers fill texts and images through the public fields.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

public final class FragmentAboutAppBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialTextView aboutProject;

  @NonNull
  public final MaterialTextView appVersion;

  @NonNull
  public final ImageView background;

  @NonNull
  public final MaterialTextView consentPersonalData;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final MaterialTextView help;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final MaterialTextView policyPersonalData;

  @NonNull
  public final MaterialTextView rules;

  @NonNull
  public final MaterialTextView support;

  @NonNull
  public final MaterialTextView termsOfUse;

  @NonNull
  public final MaterialTextView title;

  private FragmentAboutAppBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialTextView aboutProject, @NonNull MaterialTextView appVersion,
      @NonNull ImageView background, @NonNull MaterialTextView consentPersonalData,
      @NonNull LinearLayout content, @NonNull MaterialTextView help, @NonNull ImageView logo,
      @NonNull MaterialTextView policyPersonalData, @NonNull MaterialTextView rules,
      @NonNull MaterialTextView support, @NonNull MaterialTextView termsOfUse,
      @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.aboutProject = aboutProject;
    this.appVersion = appVersion;
    this.background = background;
    this.consentPersonalData = consentPersonalData;
    this.content = content;
    this.help = help;
    this.logo = logo;
    this.policyPersonalData = policyPersonalData;
    this.rules = rules;
    this.support = support;
    this.termsOfUse = termsOfUse;
    this.title = title;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root's layout parameters are ignored and the
    // caller must add the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. With attachToParent true the view is added afterwards, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAboutAppBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      // Checks follow field order, so when logo and rules are both missing the message names logo,
      // the earlier of the two.
      id = R.id.aboutProject;
      MaterialTextView aboutProject = ViewBindings.findChildViewById(rootView, id);
      if (aboutProject == null) {
        break missingId;
      }

      id = R.id.appVersion;
      MaterialTextView appVersion = ViewBindings.findChildViewById(rootView, id);
      if (appVersion == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      id = R.id.consentPersonalData;
      MaterialTextView consentPersonalData = ViewBindings.findChildViewById(rootView, id);
      if (consentPersonalData == null) {
        break missingId;
      }

      // content is searched for like every other child, so it must carry this id inside the root
      // rather than being the root.
      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.help;
      MaterialTextView help = ViewBindings.findChildViewById(rootView, id);
      if (help == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.policyPersonalData;
      MaterialTextView policyPersonalData = ViewBindings.findChildViewById(rootView, id);
      if (policyPersonalData == null) {
        break missingId;
      }

      id = R.id.rules;
      MaterialTextView rules = ViewBindings.findChildViewById(rootView, id);
      if (rules == null) {
        break missingId;
      }

      id = R.id.support;
      MaterialTextView support = ViewBindings.findChildViewById(rootView, id);
      if (support == null) {
        break missingId;
      }

      id = R.id.termsOfUse;
      MaterialTextView termsOfUse = ViewBindings.findChildViewById(rootView, id);
      if (termsOfUse == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Cast to the androidx NestedScrollView after all twelve lookups succeed. A root of plain
      // android.widget.ScrollView is not that type and throws ClassCastException here.
      return new FragmentAboutAppBinding((NestedScrollView) rootView, aboutProject, appVersion,
          background, consentPersonalData, content, help, logo, policyPersonalData, rules, support,
          termsOfUse, title);
    }
    // Runs only after a break, with id left at the first view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
