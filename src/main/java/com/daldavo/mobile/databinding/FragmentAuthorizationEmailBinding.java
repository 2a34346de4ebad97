/*
 * Binds the fragment_authorization_email layout to seventeen public fields: the ConstraintLayout
 * root again as background, two TextInputEditTexts each with a TextInputLayout, four Guidelines,
 * two ImageViews, two LinearLayouts, an inner ConstraintLayout, a MaterialButton and two
 * MaterialTextViews. The inflate overloads build the tree and defer to bind. bind casts the root,
 * then finds sixteen children by id in field-name order and passes them with the root to the
 * private constructor. If any lookup returns null, the search stops there and a
 * NullPointerException names that id.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

public final class FragmentAuthorizationEmailBinding implements ViewBinding {
  /**
   * Same object as background.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The root itself; bind takes it by cast, so it is never searched for and cannot be reported
   * missing.
   */
  @NonNull
  public final ConstraintLayout background;

  @NonNull
  public final LinearLayout credentionalsContainer;

  /**
   * The edit text and its TextInputLayout (emailContainer) are separate fields, each found by its
   * own id, so both ids must exist in the layout. The same holds for password and
   * passwordContainer.
   */
  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailContainer;

  @NonNull
  public final MaterialTextView esiaLabel;

  @NonNull
  public final ImageView gosuslugi;

  @NonNull
  public final LinearLayout gosuslugiContainer;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final MaterialButton login;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final ConstraintLayout logoContainer;

  @NonNull
  public final Guideline logoEnd;

  @NonNull
  public final Guideline logoStart;

  @NonNull
  public final TextInputEditText password;

  @NonNull
  public final TextInputLayout passwordContainer;

  @NonNull
  public final MaterialTextView title;

  /**
   * Private, and reached only from bind once all sixteen lookups have returned views.
   */
  private FragmentAuthorizationEmailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout background, @NonNull LinearLayout credentionalsContainer,
      @NonNull TextInputEditText email, @NonNull TextInputLayout emailContainer,
      @NonNull MaterialTextView esiaLabel, @NonNull ImageView gosuslugi,
      @NonNull LinearLayout gosuslugiContainer, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull MaterialButton login, @NonNull ImageView logo,
      @NonNull ConstraintLayout logoContainer, @NonNull Guideline logoEnd,
      @NonNull Guideline logoStart, @NonNull TextInputEditText password,
      @NonNull TextInputLayout passwordContainer, @NonNull MaterialTextView title) {
    this.rootView = rootView;
    this.background = background;
    this.credentionalsContainer = credentionalsContainer;
    this.email = email;
    this.emailContainer = emailContainer;
    this.esiaLabel = esiaLabel;
    this.gosuslugi = gosuslugi;
    this.gosuslugiContainer = gosuslugiContainer;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.login = login;
    this.logo = logo;
    this.logoContainer = logoContainer;
    this.logoEnd = logoEnd;
    this.logoStart = logoStart;
    this.password = password;
    this.passwordContainer = passwordContainer;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAuthorizationEmailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container LayoutParams and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAuthorizationEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for LayoutParams, and attaching happens through addView. So parent must
    // be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_authorization_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAuthorizationEmailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    // A root that is not a ConstraintLayout fails here with ClassCastException, before any lookup
    // runs.
    ConstraintLayout background = (ConstraintLayout) rootView;

    // Lookup order decides which id is reported when several are missing. For example, with both
    // email and password absent, credentionalsContainer passes, id stops at R.id.email, and
    // password is never checked.
    missingId: {
      id = R.id.credentionalsContainer;
      LinearLayout credentionalsContainer = ViewBindings.findChildViewById(rootView, id);
      if (credentionalsContainer == null) {
        break missingId;
      }

      id = R.id.email;
      TextInputEditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailContainer;
      TextInputLayout emailContainer = ViewBindings.findChildViewById(rootView, id);
      if (emailContainer == null) {
        break missingId;
      }

      id = R.id.esiaLabel;
      MaterialTextView esiaLabel = ViewBindings.findChildViewById(rootView, id);
      if (esiaLabel == null) {
        break missingId;
      }

      id = R.id.gosuslugi;
      ImageView gosuslugi = ViewBindings.findChildViewById(rootView, id);
      if (gosuslugi == null) {
        break missingId;
      }

      id = R.id.gosuslugiContainer;
      LinearLayout gosuslugiContainer = ViewBindings.findChildViewById(rootView, id);
      if (gosuslugiContainer == null) {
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

      id = R.id.logoContainer;
      ConstraintLayout logoContainer = ViewBindings.findChildViewById(rootView, id);
      if (logoContainer == null) {
        break missingId;
      }

      id = R.id.logoEnd;
      // Each lookup searches beneath the root, not beneath logoContainer, so logoEnd and logoStart
      // are found wherever they sit in the tree.
      Guideline logoEnd = ViewBindings.findChildViewById(rootView, id);
      if (logoEnd == null) {
        break missingId;
      }

      id = R.id.logoStart;
      Guideline logoStart = ViewBindings.findChildViewById(rootView, id);
      if (logoStart == null) {
        break missingId;
      }

      id = R.id.password;
      TextInputEditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordContainer;
      TextInputLayout passwordContainer = ViewBindings.findChildViewById(rootView, id);
      if (passwordContainer == null) {
        break missingId;
      }

      id = R.id.title;
      MaterialTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // background fills both the private root and the public field, so getRoot and background
      // return one view.
      return new FragmentAuthorizationEmailBinding(background, background,
          credentionalsContainer, email, emailContainer, esiaLabel, gosuslugi, gosuslugiContainer,
          guidelineEnd, guidelineStart, login, logo, logoContainer, logoEnd, logoStart, password,
          passwordContainer, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the full resource name, e.g.
    // "com.daldavo.mobile:id/passwordContainer".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
