/*
 * Gives a question screen typed, non-null references to the child views of its layout: question
 * and answer texts, author details, two rating bars, status, a publish button and two constraint
 * guidelines. It follows the same path as the profile settings binding. inflate builds the tree
 * from R.layout.fragment_question and passes its root to bind, which checks 21 required children
 * in alphabetical order and hands them to the private constructor. The progress child is kept as a
 * nested ElementProgressBinding. If any child is absent, bind throws before an instance exists.
 */
package com.daldavo.mobile.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.daldavo.mobile.R;

public final class FragmentQuestionBinding implements ViewBinding {
  /**
   * Private and exposed only through getRoot. It is typed FrameLayout because bind casts the root
   * to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialTextView answer;

  @NonNull
  public final ImageView answerArrowShowMore;

  @NonNull
  public final LinearLayout answerContainer;

  @NonNull
  public final MaterialTextView answerExpand;

  @NonNull
  public final LinearLayout answerTitleContainer;

  @NonNull
  public final MaterialTextView author;

  @NonNull
  public final ShapeableImageView avatar;

  @NonNull
  public final MaterialTextView category;

  /**
   * Typed NestedScrollView here, while the profile settings layout's content is a LinearLayout.
   * The field types follow this layout alone.
   */
  @NonNull
  public final NestedScrollView content;

  @NonNull
  public final MaterialTextView date;

  @NonNull
  public final MaterialTextView expandQuestion;

  /**
   * Guidelines are Views, so they are required and looked up like any other child, even though
   * they only anchor constraints.
   */
  @NonNull
  public final Guideline guidelineEnd;

  @NonNull
  public final Guideline guidelineStart;

  @NonNull
  public final MaterialTextView number;

  @NonNull
  public final ElementProgressBinding progress;

  @NonNull
  public final MaterialButton publish;

  @NonNull
  public final MaterialTextView question;

  /**
   * rate and rating are both AppCompatRatingBar. Swapping them in the constructor call would
   * compile silently and exchange the two bars.
   */
  @NonNull
  public final AppCompatRatingBar rate;

  @NonNull
  public final CardView rateContainer;

  @NonNull
  public final AppCompatRatingBar rating;

  @NonNull
  public final MaterialTextView status;

  /**
   * Private so that only bind creates instances, after null-checking each view. The parameter
   * order must stay aligned with the argument list in bind.
   */
  private FragmentQuestionBinding(@NonNull FrameLayout rootView, @NonNull MaterialTextView answer,
      @NonNull ImageView answerArrowShowMore, @NonNull LinearLayout answerContainer,
      @NonNull MaterialTextView answerExpand, @NonNull LinearLayout answerTitleContainer,
      @NonNull MaterialTextView author, @NonNull ShapeableImageView avatar,
      @NonNull MaterialTextView category, @NonNull NestedScrollView content,
      @NonNull MaterialTextView date, @NonNull MaterialTextView expandQuestion,
      @NonNull Guideline guidelineEnd, @NonNull Guideline guidelineStart,
      @NonNull MaterialTextView number, @NonNull ElementProgressBinding progress,
      @NonNull MaterialButton publish, @NonNull MaterialTextView question,
      @NonNull AppCompatRatingBar rate, @NonNull CardView rateContainer,
      @NonNull AppCompatRatingBar rating, @NonNull MaterialTextView status) {
    this.rootView = rootView;
    this.answer = answer;
    this.answerArrowShowMore = answerArrowShowMore;
    this.answerContainer = answerContainer;
    this.answerExpand = answerExpand;
    this.answerTitleContainer = answerTitleContainer;
    this.author = author;
    this.avatar = avatar;
    this.category = category;
    this.content = content;
    this.date = date;
    this.expandQuestion = expandQuestion;
    this.guidelineEnd = guidelineEnd;
    this.guidelineStart = guidelineStart;
    this.number = number;
    this.progress = progress;
    this.publish = publish;
    this.question = question;
    this.rate = rate;
    this.rateContainer = rateContainer;
    this.rating = rating;
    this.status = status;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done by addView after inflating with attach set to false. A true attachToParent
   * therefore needs a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so that after a break it identifies the view that was
    // not found.
    int id;
    // A null lookup breaks out of this block and skips the remaining lookups. With both answer and
    // status absent, only answer is reported, because answer comes first.
    missingId: {
      id = R.id.answer;
      MaterialTextView answer = ViewBindings.findChildViewById(rootView, id);
      if (answer == null) {
        break missingId;
      }

      id = R.id.answerArrowShowMore;
      ImageView answerArrowShowMore = ViewBindings.findChildViewById(rootView, id);
      if (answerArrowShowMore == null) {
        break missingId;
      }

      id = R.id.answerContainer;
      LinearLayout answerContainer = ViewBindings.findChildViewById(rootView, id);
      if (answerContainer == null) {
        break missingId;
      }

      id = R.id.answerExpand;
      MaterialTextView answerExpand = ViewBindings.findChildViewById(rootView, id);
      if (answerExpand == null) {
        break missingId;
      }

      id = R.id.answerTitleContainer;
      LinearLayout answerTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (answerTitleContainer == null) {
        break missingId;
      }

      id = R.id.author;
      MaterialTextView author = ViewBindings.findChildViewById(rootView, id);
      if (author == null) {
        break missingId;
      }

      id = R.id.avatar;
      ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.category;
      MaterialTextView category = ViewBindings.findChildViewById(rootView, id);
      if (category == null) {
        break missingId;
      }

      id = R.id.content;
      NestedScrollView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.date;
      MaterialTextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.expandQuestion;
      MaterialTextView expandQuestion = ViewBindings.findChildViewById(rootView, id);
      if (expandQuestion == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      // The target type is inferred from the variable, so a non-Guideline view under this id fails
      // with ClassCastException rather than being treated as missing.
      Guideline guidelineEnd = ViewBindings.findChildViewById(rootView, id);
      if (guidelineEnd == null) {
        break missingId;
      }

      id = R.id.guidelineStart;
      Guideline guidelineStart = ViewBindings.findChildViewById(rootView, id);
      if (guidelineStart == null) {
        break missingId;
      }

      id = R.id.number;
      MaterialTextView number = ViewBindings.findChildViewById(rootView, id);
      if (number == null) {
        break missingId;
      }

      id = R.id.progress;
      // Found as a plain View because it roots an included layout. The nested bind call handles
      // that layout's children, and its exceptions propagate directly.
      View progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }
      ElementProgressBinding binding_progress = ElementProgressBinding.bind(progress);

      id = R.id.publish;
      MaterialButton publish = ViewBindings.findChildViewById(rootView, id);
      if (publish == null) {
        break missingId;
      }

      id = R.id.question;
      MaterialTextView question = ViewBindings.findChildViewById(rootView, id);
      if (question == null) {
        break missingId;
      }

      id = R.id.rate;
      AppCompatRatingBar rate = ViewBindings.findChildViewById(rootView, id);
      if (rate == null) {
        break missingId;
      }

      id = R.id.rateContainer;
      CardView rateContainer = ViewBindings.findChildViewById(rootView, id);
      if (rateContainer == null) {
        break missingId;
      }

      id = R.id.rating;
      AppCompatRatingBar rating = ViewBindings.findChildViewById(rootView, id);
      if (rating == null) {
        break missingId;
      }

      id = R.id.status;
      MaterialTextView status = ViewBindings.findChildViewById(rootView, id);
      if (status == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all 21 lookups have
      // passed.
      return new FragmentQuestionBinding((FrameLayout) rootView, answer, answerArrowShowMore,
          answerContainer, answerExpand, answerTitleContainer, author, avatar, category, content,
          date, expandQuestion, guidelineEnd, guidelineStart, number, binding_progress, publish,
          question, rate, rateContainer, rating, status);
    }
    // Reached only through a break. The resource name, ending in a form like ":id/rating", says
    // which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
