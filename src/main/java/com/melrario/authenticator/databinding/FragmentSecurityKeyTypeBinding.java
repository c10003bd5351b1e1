/*
 * Wraps the ConstraintLayout root of fragment_security_key_type and exposes its login button,
 * scan-QR container and two card views as public fields. Callers get an instance from either
 * inflate overload, which builds the view tree and passes it to bind, or by calling bind on a tree
 * that is already inflated. bind looks up every child by id and throws as soon as one is absent,
 * so a returned instance never holds a null view.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrario.authenticator.R;

public final class FragmentSecurityKeyTypeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnLogin;

  @NonNull
  public final ConstraintLayout cnsScanQRCode;

  @NonNull
  public final CardView crdBusiness;

  @NonNull
  public final CardView crdPersonal;

  /**
   * Private: only bind calls this, and only after all four lookups have returned non-null views.
   */
  private FragmentSecurityKeyTypeBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnLogin, @NonNull ConstraintLayout cnsScanQRCode, @NonNull CardView crdBusiness, @NonNull CardView crdPersonal) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.cnsScanQRCode = cnsScanQRCode;
    this.crdBusiness = crdBusiness;
    this.crdPersonal = crdPersonal;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSecurityKeyTypeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSecurityKeyTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build layout params from parent
    // but leaves adding to the step below. If attachToParent is true, parent must be non-null or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_security_key_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSecurityKeyTypeBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its id into id before searching, so a break leaves id naming the first view
    // not found. For example, if btnLogin exists but cnsScanQRCode does not, the exception names
    // cnsScanQRCode.
    missingId: {
      id = R.id.btnLogin;
      Button btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.cnsScanQRCode;
      ConstraintLayout cnsScanQRCode = ViewBindings.findChildViewById(rootView, id);
      if (cnsScanQRCode == null) {
        break missingId;
      }

      id = R.id.crdBusiness;
      CardView crdBusiness = ViewBindings.findChildViewById(rootView, id);
      if (crdBusiness == null) {
        break missingId;
      }

      id = R.id.crdPersonal;
      CardView crdPersonal = ViewBindings.findChildViewById(rootView, id);
      if (crdPersonal == null) {
        break missingId;
      }

      // The cast requires the tree's root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new FragmentSecurityKeyTypeBinding((ConstraintLayout) rootView, btnLogin, cnsScanQRCode, crdBusiness, crdPersonal);
    }
    // Reached only through a break. getResourceName turns the numeric id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
