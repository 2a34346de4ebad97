/*
 * Binds the fragment_authorization layout: a ConstraintLayout root, which is also exposed as the
 * public background field, plus two ImageViews, two Guidelines, a MaterialButton and three
 * MaterialTextViews. The inflate overloads build the tree and defer to bind. bind casts the root
 * first, then finds eight children by id in field-name order. When all are present it builds the
 * binding; otherwise it throws NullPointerException naming the first id not found.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

public final class FragmentAuthorizationBinding implements ViewBinding {
  /**
   * Same object as background, and getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself rather than a child, so bind never looks it up and it cannot be reported
   * missing.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final ImageView gosuslugi;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final MaterialButton login;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final MaterialTextView subtitle;

  @NonNull
  public final MaterialTextView title;

  @NonNull
  public final MaterialTextView webVersionAvailable;

  /**
   * Private, and bind is its only caller; bind passes the root for both rootView and background.
   */
  private FragmentAuthorizationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull ImageView gosuslugi,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull MaterialButton login, @NonNull ImageView logo, @NonNull MaterialTextView subtitle,
      @NonNull MaterialTextView title, @NonNull MaterialTextView webVersionAvailable) {
    this.rootView = rootView;
    this.background = background;
    this.gosuslugi = gosuslugi;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.login = login;
    this.logo = logo;
    this.subtitle = subtitle;
    this.title = title;
    this.webVersionAvailable = webVersionAvailable;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorizationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams, and addView does the attaching. So parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_authorization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorizationBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    // Because the cast comes before the lookups, a root of the wrong type fails with
    // ClassCastException before any child is searched.
    ConstraintLayout background = (ConstraintLayout) rootView;

    // Example: if logo is missing, gosuslugi, both guidelines and login pass, and id becomes
    // R.id.logo. The break then skips subtitle, title and webVersionAvailable, and the message
    // names logo.
    missingId: {
      id = R.id.gosuslugi;
      ImageView gosuslugi = ViewBindings.findChildViewById(rootView, id);
      if (gosuslugi == null) {
        break missingId;
      }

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

      id = R.id.login;
      MaterialButton login = ViewBindings.findChildViewById(rootView, id);
      if (login == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.subtitle;
      MaterialTextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.webVersionAvailable;
      MaterialTextView webVersionAvailable = ViewBindings.findChildViewById(rootView, id);
      if (webVersionAvailable == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned a view. Passing background twice fills both
      // the private root and the public field with the same view.
      return new FragmentAuthorizationBinding(background, background, gosuslugi, guidelineEnd,
          guidelineStart, login, logo, subtitle, title, webVersionAvailable);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g.
    // "com.daldavo.mobile:id/webVersionAvailable".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
