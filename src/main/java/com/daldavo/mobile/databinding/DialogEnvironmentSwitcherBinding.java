/*
 * Inflates or wraps the environment switcher dialog layout and gives typed access to its nine
 * child views under a ScrollView root. Both inflate overloads end in bind. bind looks up every
 * required child by id, stops at the first one that is absent, and throws with that id's resource
 * name. A returned binding therefore has every field set, and getRoot hands back the ScrollView to
 * put into a dialog or container.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

public final class DialogEnvironmentSwitcherBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MaterialTextView buildName;

  @NonNull
  public final MaterialTextView buildVersion;

  @NonNull
  public final MaterialButton cancel;

  @NonNull
  public final RecyclerView environments;

  @NonNull
  public final MaterialCheckBox logInFile;

  @NonNull
  public final MaterialButton openLogFolder;

  @NonNull
  public final MaterialButton shareAllFiles;

  @NonNull
  public final MaterialButton shareLastFile;

  @NonNull
  public final MaterialButton sharePenultimateFile;

  private DialogEnvironmentSwitcherBinding(@NonNull ScrollView rootView,
      @NonNull MaterialTextView buildName, @NonNull MaterialTextView buildVersion,
      @NonNull MaterialButton cancel, @NonNull RecyclerView environments,
      @NonNull MaterialCheckBox logInFile, @NonNull MaterialButton openLogFolder,
      @NonNull MaterialButton shareAllFiles, @NonNull MaterialButton shareLastFile,
      @NonNull MaterialButton sharePenultimateFile) {
    this.rootView = rootView;
    this.buildName = buildName;
    this.buildVersion = buildVersion;
    this.cancel = cancel;
    this.environments = environments;
    this.logInFile = logInFile;
    this.openLogFolder = openLogFolder;
    this.shareAllFiles = shareAllFiles;
    this.shareLastFile = shareLastFile;
    this.sharePenultimateFile = sharePenultimateFile;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnvironmentSwitcherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout's root parameters have nothing to resolve against and
    // the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnvironmentSwitcherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is true the view is added by
    // hand afterwards, so parent must then be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_environment_switcher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnvironmentSwitcherBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id set for the error below.
    int id;
    missingId: {
      // Lookups run in field order, and id is overwritten before each one. If buildName and
      // buildVersion exist but cancel is missing, the break leaves id equal to R.id.cancel and the
      // error names that view.
      id = R.id.buildName;
      MaterialTextView buildName = ViewBindings.findChildViewById(rootView, id);
      if (buildName == null) {
        break missingId;
      }

      id = R.id.buildVersion;
      MaterialTextView buildVersion = ViewBindings.findChildViewById(rootView, id);
      if (buildVersion == null) {
        break missingId;
      }

      id = R.id.cancel;
      MaterialButton cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.environments;
      RecyclerView environments = ViewBindings.findChildViewById(rootView, id);
      if (environments == null) {
        break missingId;
      }

      id = R.id.logInFile;
      MaterialCheckBox logInFile = ViewBindings.findChildViewById(rootView, id);
      if (logInFile == null) {
        break missingId;
      }

      id = R.id.openLogFolder;
      MaterialButton openLogFolder = ViewBindings.findChildViewById(rootView, id);
      if (openLogFolder == null) {
        break missingId;
      }

      id = R.id.shareAllFiles;
      MaterialButton shareAllFiles = ViewBindings.findChildViewById(rootView, id);
      if (shareAllFiles == null) {
        break missingId;
      }

      id = R.id.shareLastFile;
      MaterialButton shareLastFile = ViewBindings.findChildViewById(rootView, id);
      if (shareLastFile == null) {
        break missingId;
      }

      id = R.id.sharePenultimateFile;
      MaterialButton sharePenultimateFile = ViewBindings.findChildViewById(rootView, id);
      if (sharePenultimateFile == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed, so a root that is not a ScrollView
      // throws ClassCastException instead of the missing-view error.
      return new DialogEnvironmentSwitcherBinding((ScrollView) rootView, buildName, buildVersion,
          cancel, environments, logInFile, openLogFolder, shareAllFiles, shareLastFile,
          sharePenultimateFile);
    }
    // Turns the numeric id into its full package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
