/*
 * Binds fragment_setup_security_key, where the user names a key in an EditText and sees
 * license-type and skin rows, each a ConstraintLayout with a TextView. Both inflate overloads end
 * in bind, which looks up the six child views in a fixed order and builds the binding only when
 * all are found. If a lookup fails, bind stops and throws NullPointerException carrying that
 * view's resource name. The root and every view field are final and set once in the private
 * constructor, so a binding keeps pointing at the same views for its whole life.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melrario.authenticator.R;

public final class FragmentSetupSecurityKeyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnNext;

  @NonNull
  public final ConstraintLayout constraintLayoutLicenseType;

  @NonNull
  public final ConstraintLayout constraintLayoutSkin;

  @NonNull
  public final EditText edtKeyName;

  @NonNull
  public final TextView textViewLicenseType;

  @NonNull
  public final TextView textViewSecurityKeySkin;

  /**
   * Reached only from bind, so each argument has already been checked for null.
   */
  private FragmentSetupSecurityKeyBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnNext, @NonNull ConstraintLayout constraintLayoutLicenseType, @NonNull ConstraintLayout constraintLayoutSkin, @NonNull EditText edtKeyName, @NonNull TextView textViewLicenseType, @NonNull TextView textViewSecurityKeySkin) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.constraintLayoutLicenseType = constraintLayoutLicenseType;
    this.constraintLayoutSkin = constraintLayoutSkin;
    this.edtKeyName = edtKeyName;
    this.textViewLicenseType = textViewLicenseType;
    this.textViewSecurityKeySkin = textViewSecurityKeySkin;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSetupSecurityKeyBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach set to false, so the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSetupSecurityKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here, because attach is false. When attachToParent is
    // true, the code below adds the root itself, and a null parent would then throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_setup_security_key, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSetupSecurityKeyBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order: btnNext, both rows, edtKeyName, then the two text views. The
    // first one that returns null ends the block, and later views are not searched.
    missingId: {
      id = R.id.btnNext;
      Button btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.constraintLayoutLicenseType;
      ConstraintLayout constraintLayoutLicenseType = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutLicenseType == null) {
        break missingId;
      }

      id = R.id.constraintLayoutSkin;
      ConstraintLayout constraintLayoutSkin = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutSkin == null) {
        break missingId;
      }

      // The match is by id and the result is assigned to EditText. If the layout puts a view of
      // another type under this id, the assignment throws ClassCastException rather than taking
      // the null path.
      id = R.id.edtKeyName;
      EditText edtKeyName = ViewBindings.findChildViewById(rootView, id);
      if (edtKeyName == null) {
        break missingId;
      }

      id = R.id.textViewLicenseType;
      TextView textViewLicenseType = ViewBindings.findChildViewById(rootView, id);
      if (textViewLicenseType == null) {
        break missingId;
      }

      id = R.id.textViewSecurityKeySkin;
      TextView textViewSecurityKeySkin = ViewBindings.findChildViewById(rootView, id);
      if (textViewSecurityKeySkin == null) {
        break missingId;
      }

      // Casting the passed view to ConstraintLayout means bind accepts only trees whose root has
      // that type.
      return new FragmentSetupSecurityKeyBinding((ConstraintLayout) rootView, btnNext, constraintLayoutLicenseType, constraintLayoutSkin, edtKeyName, textViewLicenseType, textViewSecurityKeySkin);
    }
    // id still holds the value from the failed step, so the message names the missing view, not
    // the last one checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
