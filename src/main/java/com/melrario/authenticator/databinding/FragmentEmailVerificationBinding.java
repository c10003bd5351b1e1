/*
 * Gives typed access to the email-verification screen. inflate builds
 * R.layout.fragment_email_verification, and bind resolves four buttons and one hint text by id
 * below the ConstraintLayout root before any binding object exists. A caller gets either a binding
 * with every field non-null or a NullPointerException naming the first id not found. Handlers can
 * therefore be attached to the buttons without null checks.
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

public final class FragmentEmailVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnOpenEmail;

  @NonNull
  public final Button btnResendEmail;

  @NonNull
  public final Button btnVerifyWithCode;

  @NonNull
  public final Button btnWrongEmail;

  @NonNull
  public final TextView txtHint;

  private FragmentEmailVerificationBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnOpenEmail, @NonNull Button btnResendEmail, @NonNull Button btnVerifyWithCode, @NonNull Button btnWrongEmail, @NonNull TextView txtHint) {
    this.rootView = rootView;
    this.btnOpenEmail = btnOpenEmail;
    this.btnResendEmail = btnResendEmail;
    this.btnVerifyWithCode = btnVerifyWithCode;
    this.btnWrongEmail = btnWrongEmail;
    this.txtHint = txtHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEmailVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEmailVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater derive layout params from it, while the attach
    // happens below. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_email_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEmailVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first miss. Because id is updated before each
    // lookup, it still holds that view's id when control leaves the block. For example, a missing
    // btnVerifyWithCode is reported even if btnWrongEmail is missing too.
    missingId: {
      id = R.id.btnOpenEmail;
      Button btnOpenEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnOpenEmail == null) {
        break missingId;
      }

      id = R.id.btnResendEmail;
      Button btnResendEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnResendEmail == null) {
        break missingId;
      }

      id = R.id.btnVerifyWithCode;
      Button btnVerifyWithCode = ViewBindings.findChildViewById(rootView, id);
      if (btnVerifyWithCode == null) {
        break missingId;
      }

      id = R.id.btnWrongEmail;
      Button btnWrongEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnWrongEmail == null) {
        break missingId;
      }

      id = R.id.txtHint;
      TextView txtHint = ViewBindings.findChildViewById(rootView, id);
      if (txtHint == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be one.
      return new FragmentEmailVerificationBinding((ConstraintLayout) rootView, btnOpenEmail, btnResendEmail, btnVerifyWithCode, btnWrongEmail, txtHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
