/*
 * Binds the fragment_angry_form_step layout, whose root is a NestedScrollView, to eighteen public
 * fields: two MaterialCheckBoxes, four MaterialTextViews, three MaterialButtons, a RecyclerView,
 * an ImageView, two ConstraintLayouts, a LinearLayout, two Guidelines, the root again as
 * scrollView, and an ItemCategoryBinding for the included category card. The inflate overloads
 * build the tree and defer to bind, which works on any tree that has these ids. bind runs
 * seventeen id lookups in field-name order, wraps the card's view in its own binding, and takes
 * scrollView from the root by cast. Only a complete set reaches the private constructor; the first
 * id not found raises NullPointerException with its resource name.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

public final class FragmentAngryFormStepBinding implements ViewBinding {
  /**
   * This is the same object as scrollView, because bind passes the root for both.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final MaterialCheckBox accept;

  @NonNull
  public final MaterialTextView acceptContent;

  /**
   * A nested binding rather than a View. ItemCategoryBinding.bind builds it from the view found
   * under R.id.categoryCard.
   */
  @NonNull
  public final ItemCategoryBinding categoryCard;

  @NonNull
  public final MaterialCheckBox consent;

  @NonNull
  public final MaterialTextView consentContent;

  @NonNull
  public final RecyclerView fields;

  @NonNull
  public final ConstraintLayout focusableContainer;

  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final LinearLayout legendContainer;

  @NonNull
  public final MaterialButton proceed;

  /**
   * The root itself, not a descendant, so bind takes it by cast instead of a lookup.
   */
  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final MaterialButton send;

  @NonNull
  public final MaterialButton showMore;

  @NonNull
  public final ConstraintLayout staticLayout;

  @NonNull
  public final MaterialTextView stepDescription;

  @NonNull
  public final ImageView stepIcon;

  @NonNull
  public final MaterialTextView stepNumber;

  /**
   * Private, and bind calls it only after every view lookup returned a view, so none of the view
   * arguments arrives as null from there.
   */
  private FragmentAngryFormStepBinding(@NonNull NestedScrollView rootView,
      @NonNull MaterialCheckBox accept, @NonNull MaterialTextView acceptContent,
      @NonNull ItemCategoryBinding categoryCard, @NonNull MaterialCheckBox consent,
      @NonNull MaterialTextView consentContent, @NonNull RecyclerView fields,
      @NonNull ConstraintLayout focusableContainer, @NonNull Guideline guidelineEnd,
      @NonNull Guideline guidelineStart, @NonNull LinearLayout legendContainer,
      @NonNull MaterialButton proceed, @NonNull NestedScrollView scrollView,
      @NonNull MaterialButton send, @NonNull MaterialButton showMore,
      @NonNull ConstraintLayout staticLayout, @NonNull MaterialTextView stepDescription,
      @NonNull ImageView stepIcon, @NonNull MaterialTextView stepNumber) {
    this.rootView = rootView;
    this.accept = accept;
    this.acceptContent = acceptContent;
    this.categoryCard = categoryCard;
    this.consent = consent;
    this.consentContent = consentContent;
    this.fields = fields;
    this.focusableContainer = focusableContainer;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.legendContainer = legendContainer;
    this.proceed = proceed;
    this.scrollView = scrollView;
    this.send = send;
    this.showMore = showMore;
    this.staticLayout = staticLayout;
    this.stepDescription = stepDescription;
    this.stepIcon = stepIcon;
    this.stepNumber = stepNumber;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no container LayoutParams and is left detached.
   */
  @NonNull
  public static FragmentAngryFormStepBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAngryFormStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to the inflater, and parent only supplies LayoutParams. addView
    // below does the attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_angry_form_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAngryFormStepBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id, reported below.
    int id;
    // Example: if send is missing, the eleven lookups before it pass, scrollView is cast, and id
    // becomes R.id.send. The break then skips showMore through stepNumber, so only send is
    // reported even if later views are also absent.
    missingId: {
      id = R.id.accept;
      MaterialCheckBox accept = ViewBindings.findChildViewById(rootView, id);
      if (accept == null) {
        break missingId;
      }

      id = R.id.acceptContent;
      MaterialTextView acceptContent = ViewBindings.findChildViewById(rootView, id);
      if (acceptContent == null) {
        break missingId;
      }

      id = R.id.categoryCard;
      // Kept as a plain View because the next step wraps it in the card's own binding.
      View categoryCard = ViewBindings.findChildViewById(rootView, id);
      if (categoryCard == null) {
        break missingId;
      }
      // Runs as soon as the card is found, before the later lookups. Anything
      // ItemCategoryBinding.bind throws is not caught here; it leaves this method directly and
      // bypasses the missingId report.
      ItemCategoryBinding binding_categoryCard = ItemCategoryBinding.bind(categoryCard);

      id = R.id.consent;
      MaterialCheckBox consent = ViewBindings.findChildViewById(rootView, id);
      if (consent == null) {
        break missingId;
      }

      id = R.id.consentContent;
      MaterialTextView consentContent = ViewBindings.findChildViewById(rootView, id);
      if (consentContent == null) {
        break missingId;
      }

      id = R.id.fields;
      RecyclerView fields = ViewBindings.findChildViewById(rootView, id);
      if (fields == null) {
        break missingId;
      }

      id = R.id.focusableContainer;
      ConstraintLayout focusableContainer = ViewBindings.findChildViewById(rootView, id);
      if (focusableContainer == null) {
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

      id = R.id.legendContainer;
      LinearLayout legendContainer = ViewBindings.findChildViewById(rootView, id);
      if (legendContainer == null) {
        break missingId;
      }

      id = R.id.proceed;
      MaterialButton proceed = ViewBindings.findChildViewById(rootView, id);
      if (proceed == null) {
        break missingId;
      }

      // There is no lookup or null check because the scroll view is the root. A root of another
      // type throws ClassCastException here, after eleven lookups have already run.
      NestedScrollView scrollView = (NestedScrollView) rootView;

      id = R.id.send;
      MaterialButton send = ViewBindings.findChildViewById(rootView, id);
      if (send == null) {
        break missingId;
      }

      id = R.id.showMore;
      MaterialButton showMore = ViewBindings.findChildViewById(rootView, id);
      if (showMore == null) {
        break missingId;
      }

      id = R.id.staticLayout;
      ConstraintLayout staticLayout = ViewBindings.findChildViewById(rootView, id);
      if (staticLayout == null) {
        break missingId;
      }

      id = R.id.stepDescription;
      MaterialTextView stepDescription = ViewBindings.findChildViewById(rootView, id);
      if (stepDescription == null) {
        break missingId;
      }

      id = R.id.stepIcon;
      ImageView stepIcon = ViewBindings.findChildViewById(rootView, id);
      if (stepIcon == null) {
        break missingId;
      }

      id = R.id.stepNumber;
      MaterialTextView stepNumber = ViewBindings.findChildViewById(rootView, id);
      if (stepNumber == null) {
        break missingId;
      }

      // This second cast of the root cannot fail, since the same cast already succeeded for
      // scrollView.
      return new FragmentAngryFormStepBinding((NestedScrollView) rootView, accept, acceptContent,
          binding_categoryCard, consent, consentContent, fields, focusableContainer, guidelineEnd,
          guidelineStart, legendContainer, proceed, scrollView, send, showMore, staticLayout,
          stepDescription, stepIcon, stepNumber);
    }
    // Reached only through a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the first missing view in full, e.g.
    // "com.daldavo.mobile:id/stepNumber".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
