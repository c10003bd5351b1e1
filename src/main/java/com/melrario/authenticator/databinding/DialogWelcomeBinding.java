/*
 * Binds the dialog_welcome layout: a ConstraintLayout root holding agree and disagree buttons and
 * four text views, which callers read as typed fields once binding finishes. Inflation hands off
 * to bind, which finds each child by id in declaration order and stops at the first one that is
 * absent. A returned object therefore always has all six views set.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrario.authenticator.R;

public final class DialogWelcomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAgree;

  @NonNull
  public final Button btnDisagree;

  @NonNull
  public final TextView textView13;

  @NonNull
  public final TextView textView6;

  @NonNull
  public final TextView textView8;

  @NonNull
  public final TextView textViewReadEula;

  /**
   * Private so that instances come only from bind, which supplies all six views non-null.
   */
  private DialogWelcomeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnAgree,
      @NonNull Button btnDisagree, @NonNull TextView textView13, @NonNull TextView textView6,
      @NonNull TextView textView8, @NonNull TextView textViewReadEula) {
    this.rootView = rootView;
    this.btnAgree = btnAgree;
    this.btnDisagree = btnDisagree;
    this.textView13 = textView13;
    this.textView6 = textView6;
    this.textView8 = textView8;
    this.textViewReadEula = textViewReadEula;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWelcomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWelcomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true the root is added by hand,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_welcome, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWelcomeBinding bind(@NonNull View rootView) {
    // On the first missing child view, id holds its resource id for the error message.
    int id;
    // Each failed lookup breaks out of this labelled block to the error path. The block ends in a
    // return, so the code after it runs only on a break.
    missingId: {
      id = R.id.btnAgree;
      Button btnAgree = ViewBindings.findChildViewById(rootView, id);
      if (btnAgree == null) {
        break missingId;
      }

      id = R.id.btnDisagree;
      Button btnDisagree = ViewBindings.findChildViewById(rootView, id);
      if (btnDisagree == null) {
        break missingId;
      }

      id = R.id.textView13;
      TextView textView13 = ViewBindings.findChildViewById(rootView, id);
      if (textView13 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView8;
      TextView textView8 = ViewBindings.findChildViewById(rootView, id);
      if (textView8 == null) {
        break missingId;
      }

      id = R.id.textViewReadEula;
      TextView textViewReadEula = ViewBindings.findChildViewById(rootView, id);
      if (textViewReadEula == null) {
        break missingId;
      }

      // Reached only when all six lookups returned views; the root must be a ConstraintLayout or
      // this cast throws.
      return new DialogWelcomeBinding((ConstraintLayout) rootView, btnAgree, btnDisagree, textView13,
          textView6, textView8, textViewReadEula);
    }
    // Example: if btnAgree and btnDisagree exist but textView13 does not, id holds R.id.textView13
    // here and the exception names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
