/*
 * Binds fragment_verification_with_code, a ConstraintLayout holding a done button and an EditText
 * used for code entry. inflate builds the layout without attaching, optionally adds it to parent,
 * then calls bind. bind looks up btnDone and then otpView by id, and throws NullPointerException
 * naming the first one it cannot find.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrario.authenticator.R;

public final class FragmentVerificationWithCodeBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnDone;

  @NonNull
  public final EditText otpView;

  /**
   * Only bind calls this, after both lookups have succeeded.
   */
  private FragmentVerificationWithCodeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnDone, @NonNull EditText otpView) {
    this.rootView = rootView;
    this.btnDone = btnDone;
    this.otpView = otpView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVerificationWithCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach set to false, the caller decides where the root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVerificationWithCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false, because the attach step calls addView
    // on it.
    View root = inflater.inflate(R.layout.fragment_verification_with_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVerificationWithCodeBinding bind(@NonNull View rootView) {
    int id;
    // The id assignment before each search is what lets the failure path name the missing view. A
    // layout lacking only otpView produces a message naming otpView.
    missingId: {
      id = R.id.btnDone;
      Button btnDone = ViewBindings.findChildViewById(rootView, id);
      if (btnDone == null) {
        break missingId;
      }

      id = R.id.otpView;
      EditText otpView = ViewBindings.findChildViewById(rootView, id);
      if (otpView == null) {
        break missingId;
      }

      // The cast throws ClassCastException unless the root is a ConstraintLayout.
      return new FragmentVerificationWithCodeBinding((ConstraintLayout) rootView, btnDone, otpView);
    }
    // Reached only by breaking out of the block above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
