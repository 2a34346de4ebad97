/*
 * Gives a profile settings screen typed, non-null references to the child views of its layout:
 * avatar, public and private name fields, contact and password fields, two checkbox rows, progress
 * indicators and action buttons. Instances come only from the static methods. inflate builds the
 * view tree from R.layout.fragment_profile_settings and passes its root to bind. bind looks up
 * each required child by id, stops at the first one absent, and passes the results to the private
 * constructor. The two progress children are stored as nested ElementProgressBinding objects
 * rather than plain views, and all fields are final, so one binding always describes one view
 * tree.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

/**
 * Implementing ViewBinding lets generic code reach the layout root through getRoot without knowing
 * this class. Because bind refuses to construct an instance when any lookup returns null, callers
 * can use every public field without null checks.
 */
public final class FragmentProfileSettingsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot. Its static type is FrameLayout because bind
   * casts the view it is given before calling the constructor.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCheckBox accept;

  @NonNull
  public final ConstraintLayout acceptContainer;

  @NonNull
  public final MaterialTextView acceptContent;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final MaterialTextView avatarChangePhoto;

  @NonNull
  public final LinearLayout avatarContainer;

  @NonNull
  public final MaterialButton changePasswordPerform;

  @NonNull
  public final TextInputEditText confirmPassword;

  @NonNull
  public final TextInputLayout confirmPasswordContainer;

  @NonNull
  public final MaterialCheckBox consent;

  @NonNull
  public final ConstraintLayout consentContainer;

  @NonNull
  public final MaterialTextView consentContent;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final TextInputEditText currentPassword;

  @NonNull
  public final TextInputLayout currentPasswordContainer;

  @NonNull
  public final TextInputEditText email;

  @NonNull
  public final TextInputLayout emailContainer;

  @NonNull
  public final TextInputEditText newPassword;

  @NonNull
  public final TextInputLayout newPasswordContainer;

  @NonNull
  public final TextInputEditText phone;

  @NonNull
  public final TextInputLayout phoneContainer;

  @NonNull
  public final TextInputEditText privateName;

  @NonNull
  public final TextInputLayout privateNameContainer;

  @NonNull
  public final TextInputEditText privatePatronymic;

  @NonNull
  public final TextInputLayout privatePatronymicContainer;

  @NonNull
  public final TextInputEditText privateSurname;

  @NonNull
  public final TextInputLayout privateSurnameContainer;

  @NonNull
  public final MaterialTextView privateTitle;

  /**
   * Unlike the other fields, progress and progressLoadImage hold nested bindings of included
   * layouts rather than views, so code reaches their inner views through the nested binding's own
   * fields.
   */
  @NonNull
  public final ElementProgressBinding progress;

  @NonNull
  public final ElementProgressBinding progressLoadImage;

  @NonNull
  public final MaterialTextView publicDescription;

  @NonNull
  public final TextInputEditText publicName;

  @NonNull
  public final TextInputLayout publicNameContainer;

  @NonNull
  public final TextInputEditText publicSurname;

  @NonNull
  public final TextInputLayout publicSurnameContainer;

  @NonNull
  public final MaterialTextView publicTitle;

  @NonNull
  public final MaterialButton removeProfile;

  @NonNull
  public final MaterialButton savePerform;

  /**
   * Private so that bind is the only caller, after it has null-checked each argument. Many
   * parameters share a type, for example nine TextInputEditText fields, so swapping two arguments
   * in bind would still compile but wire a field to the wrong view. The argument order there must
   * follow this parameter list exactly.
   */
  private FragmentProfileSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCheckBox accept, @NonNull ConstraintLayout acceptContainer,
      @NonNull MaterialTextView acceptContent, @NonNull ShapeableImageView avatar,
      @NonNull MaterialTextView avatarChangePhoto, @NonNull LinearLayout avatarContainer,
      @NonNull MaterialButton changePasswordPerform, @NonNull TextInputEditText confirmPassword,
      @NonNull TextInputLayout confirmPasswordContainer, @NonNull MaterialCheckBox consent,
      @NonNull ConstraintLayout consentContainer, @NonNull MaterialTextView consentContent,
      @NonNull LinearLayout content, @NonNull TextInputEditText currentPassword,
      @NonNull TextInputLayout currentPasswordContainer, @NonNull TextInputEditText email,
      @NonNull TextInputLayout emailContainer, @NonNull TextInputEditText newPassword,
      @NonNull TextInputLayout newPasswordContainer, @NonNull TextInputEditText phone,
      @NonNull TextInputLayout phoneContainer, @NonNull TextInputEditText privateName,
      @NonNull TextInputLayout privateNameContainer, @NonNull TextInputEditText privatePatronymic,
      @NonNull TextInputLayout privatePatronymicContainer, @NonNull TextInputEditText privateSurname,
      @NonNull TextInputLayout privateSurnameContainer, @NonNull MaterialTextView privateTitle,
      @NonNull ElementProgressBinding progress, @NonNull ElementProgressBinding progressLoadImage,
      @NonNull MaterialTextView publicDescription, @NonNull TextInputEditText publicName,
      @NonNull TextInputLayout publicNameContainer, @NonNull TextInputEditText publicSurname,
      @NonNull TextInputLayout publicSurnameContainer, @NonNull MaterialTextView publicTitle,
      @NonNull MaterialButton removeProfile, @NonNull MaterialButton savePerform) {
    this.rootView = rootView;
    this.accept = accept;
    this.acceptContainer = acceptContainer;
    this.acceptContent = acceptContent;
    this.avatar = avatar;
    this.avatarChangePhoto = avatarChangePhoto;
    this.avatarContainer = avatarContainer;
    this.changePasswordPerform = changePasswordPerform;
    this.confirmPassword = confirmPassword;
    this.confirmPasswordContainer = confirmPasswordContainer;
    this.consent = consent;
    this.consentContainer = consentContainer;
    this.consentContent = consentContent;
    this.content = content;
    this.currentPassword = currentPassword;
    this.currentPasswordContainer = currentPasswordContainer;
    this.email = email;
    this.emailContainer = emailContainer;
    this.newPassword = newPassword;
    this.newPasswordContainer = newPasswordContainer;
    this.phone = phone;
    this.phoneContainer = phoneContainer;
    this.privateName = privateName;
    this.privateNameContainer = privateNameContainer;
    this.privatePatronymic = privatePatronymic;
    this.privatePatronymicContainer = privatePatronymicContainer;
    this.privateSurname = privateSurname;
    this.privateSurnameContainer = privateSurnameContainer;
    this.privateTitle = privateTitle;
    this.progress = progress;
    this.progressLoadImage = progressLoadImage;
    this.publicDescription = publicDescription;
    this.publicName = publicName;
    this.publicNameContainer = publicNameContainer;
    this.publicSurname = publicSurname;
    this.publicSurnameContainer = publicSurnameContainer;
    this.publicTitle = publicTitle;
    this.removeProfile = removeProfile;
    this.savePerform = savePerform;
  }

  /**
   * Returns the exact view passed to bind. For a binding made by inflate, that is the freshly
   * inflated layout root.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with a null parent means the root's XML layout parameters are not resolved against
   * any container, and the result is left unattached for the caller to place.
   */
  @NonNull
  public static FragmentProfileSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, and attachment is done afterwards with addView. The
   * parent still shapes layout parameters during inflation, while the caller alone decides
   * attachment. When attachToParent is true the parent must be non-null, because addView is called
   * on it directly and a null parent throws NullPointerException.
   */
  @NonNull
  public static FragmentProfileSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_profile_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attachment. If a required child is missing, the exception is thrown with
    // the root already added to the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentProfileSettingsBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the code after the block turns into the error message.
    int id;
    // Each of the 38 lookups first stores its id and then breaks out of this block on null. Only
    // the first missing view is reported. For example, if both avatar and email were absent, the
    // message names avatar, because the break at avatar skips every later lookup, including
    // email's.
    missingId: {
      id = R.id.accept;
      // The target type is inferred from the variable, so a view of a different class under this
      // id fails here with ClassCastException rather than being treated as missing.
      MaterialCheckBox accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.acceptContainer;
      ConstraintLayout acceptContainer = ViewBindings.findChildViewById(rootView, id);
      if (acceptContainer == null) {
        break missingId;
      }

      id = R.id.acceptContent;
      MaterialTextView acceptContent = ViewBindings.findChildViewById(rootView, id);
      if (acceptContent == null) {
        break missingId;
      }

      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.avatarChangePhoto;
      MaterialTextView avatarChangePhoto = ViewBindings.findChildViewById(rootView, id);
      if (avatarChangePhoto == null) {
        break missingId;
      }

      id = R.id.avatarContainer;
      LinearLayout avatarContainer = ViewBindings.findChildViewById(rootView, id);
      if (avatarContainer == null) {
        break missingId;
      }

      id = R.id.changePasswordPerform;
      MaterialButton changePasswordPerform = ViewBindings.findChildViewById(rootView, id);
      if (changePasswordPerform == null) {
        break missingId;
      }

      id = R.id.confirmPassword;
      TextInputEditText confirmPassword = ViewBindings.findChildViewById(rootView, id);
      if (confirmPassword == null) {
        break missingId;
      }

      id = R.id.confirmPasswordContainer;
      TextInputLayout confirmPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordContainer == null) {
        break missingId;
      }

      id = R.id.consent;
      MaterialCheckBox consent = ViewBindings.findChildViewById(rootView, id);
      if (consent == null) {
        break missingId;
      }

      id = R.id.consentContainer;
      ConstraintLayout consentContainer = ViewBindings.findChildViewById(rootView, id);
      if (consentContainer == null) {
        break missingId;
      }

      id = R.id.consentContent;
      MaterialTextView consentContent = ViewBindings.findChildViewById(rootView, id);
      if (consentContent == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.currentPassword;
      TextInputEditText currentPassword = ViewBindings.findChildViewById(rootView, id);
      if (currentPassword == null) {
        break missingId;
      }

      id = R.id.currentPasswordContainer;
      TextInputLayout currentPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (currentPasswordContainer == null) {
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

      id = R.id.newPassword;
      TextInputEditText newPassword = ViewBindings.findChildViewById(rootView, id);
      if (newPassword == null) {
        break missingId;
      }

      id = R.id.newPasswordContainer;
      TextInputLayout newPasswordContainer = ViewBindings.findChildViewById(rootView, id);
      if (newPasswordContainer == null) {
        break missingId;
      }

      id = R.id.phone;
      TextInputEditText phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.phoneContainer;
      TextInputLayout phoneContainer = ViewBindings.findChildViewById(rootView, id);
      if (phoneContainer == null) {
        break missingId;
      }

      id = R.id.privateName;
      TextInputEditText privateName = ViewBindings.findChildViewById(rootView, id);
      if (privateName == null) {
        break missingId;
      }

      id = R.id.privateNameContainer;
      TextInputLayout privateNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (privateNameContainer == null) {
        break missingId;
      }

      id = R.id.privatePatronymic;
      TextInputEditText privatePatronymic = ViewBindings.findChildViewById(rootView, id);
      if (privatePatronymic == null) {
        break missingId;
      }

      id = R.id.privatePatronymicContainer;
      TextInputLayout privatePatronymicContainer = ViewBindings.findChildViewById(rootView, id);
      if (privatePatronymicContainer == null) {
        break missingId;
      }

      id = R.id.privateSurname;
      TextInputEditText privateSurname = ViewBindings.findChildViewById(rootView, id);
      if (privateSurname == null) {
        break missingId;
      }

      id = R.id.privateSurnameContainer;
      TextInputLayout privateSurnameContainer = ViewBindings.findChildViewById(rootView, id);
      if (privateSurnameContainer == null) {
        break missingId;
      }

      id = R.id.privateTitle;
      MaterialTextView privateTitle = ViewBindings.findChildViewById(rootView, id);
      if (privateTitle == null) {
        break missingId;
      }

      // Fetched as a plain View because it is the root of an included layout.
      // ElementProgressBinding.bind then resolves that layout's own children. Any exception it
      // raises leaves this method directly rather than through the missingId path, so it does not
      // produce the message below.
      id = R.id.progress;
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      ElementProgressBinding binding_progress = ElementProgressBinding.bind(progress);

      // A second include handled the same way as progress. It receives its own independent nested
      // binding, found only by its different id.
      id = R.id.progressLoadImage;
      View progressLoadImage = ViewBindings.findChildViewById(rootView, id);
      if (progressLoadImage == null) {
        break missingId;
      }
      ElementProgressBinding binding_progressLoadImage = ElementProgressBinding.bind(progressLoadImage);

      id = R.id.publicDescription;
      MaterialTextView publicDescription = ViewBindings.findChildViewById(rootView, id);
      if (publicDescription == null) {
        break missingId;
      }

      id = R.id.publicName;
      TextInputEditText publicName = ViewBindings.findChildViewById(rootView, id);
      if (publicName == null) {
        break missingId;
      }

      id = R.id.publicNameContainer;
      TextInputLayout publicNameContainer = ViewBindings.findChildViewById(rootView, id);
      if (publicNameContainer == null) {
        break missingId;
      }

      id = R.id.publicSurname;
      TextInputEditText publicSurname = ViewBindings.findChildViewById(rootView, id);
      if (publicSurname == null) {
        break missingId;
      }

      id = R.id.publicSurnameContainer;
      TextInputLayout publicSurnameContainer = ViewBindings.findChildViewById(rootView, id);
      if (publicSurnameContainer == null) {
        break missingId;
      }

      id = R.id.publicTitle;
      MaterialTextView publicTitle = ViewBindings.findChildViewById(rootView, id);
      if (publicTitle == null) {
        break missingId;
      }

      id = R.id.removeProfile;
      MaterialButton removeProfile = ViewBindings.findChildViewById(rootView, id);
      if (removeProfile == null) {
        break missingId;
      }

      id = R.id.savePerform;
      MaterialButton savePerform = ViewBindings.findChildViewById(rootView, id);
      if (savePerform == null) {
        break missingId;
      }

      // The cast requires the root to be a FrameLayout. A root of any other class throws
      // ClassCastException here, after all child lookups have already succeeded. The argument
      // order must match the constructor's parameter order.
      return new FragmentProfileSettingsBinding((FrameLayout) rootView, accept, acceptContainer,
          acceptContent, avatar, avatarChangePhoto, avatarContainer, changePasswordPerform,
          confirmPassword, confirmPasswordContainer, consent, consentContainer, consentContent,
          content, currentPassword, currentPasswordContainer, email, emailContainer, newPassword,
          newPasswordContainer, phone, phoneContainer, privateName, privateNameContainer,
          privatePatronymic, privatePatronymicContainer, privateSurname, privateSurnameContainer,
          privateTitle, binding_progress, binding_progressLoadImage, publicDescription, publicName,
          publicNameContainer, publicSurname, publicSurnameContainer, publicTitle, removeProfile,
          savePerform);
    }
    // Reached only by a break, with id still holding the failed lookup. getResourceName turns the
    // number into its package:type/entry form, so the message names the id, as in a text ending in
    // ":id/email", rather than showing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing has been constructed at this point, so a failed bind leaves no half-filled binding
    // behind. The caller gets an unchecked exception naming the first absent view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
