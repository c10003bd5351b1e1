/*
 * Declares the phone-verification sheet's seven views as final fields. They are a back image, a
 * phone-number text, an EditText for the code, a submit button, a timer text, a resend-code text
 * and a resend-code Group. Static inflate and bind overloads create a binding for that layout. The
 * non-deprecated overloads supply DataBindingUtil.getDefaultComponent() and forward to the
 * deprecated ones, which call ViewDataBinding with this layout id.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrario.authenticator.R;

/**
 * Abstract; a subclass constructor supplies the actual views.
 */
public abstract class BottomSheetPhoneVerificationBinding extends ViewDataBinding {
  @NonNull
  public final ImageView backImage;

  @NonNull
  public final Button btnSubmit;

  /**
   * A ConstraintLayout Group, so one visibility change covers every view it references.
   */
  @NonNull
  public final Group grpResendCode;

  @NonNull
  public final EditText otpView;

  @NonNull
  public final TextView txtPhoneNumber;

  @NonNull
  public final TextView txtResendCode;

  @NonNull
  public final TextView txtTimer;

  protected BottomSheetPhoneVerificationBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView backImage, Button btnSubmit, Group grpResendCode, EditText otpView, TextView txtPhoneNumber, TextView txtResendCode, TextView txtTimer) {
    // Component, root and local field count go straight to ViewDataBinding; the fields are then
    // set once.
    super(_bindingComponent, _root, _localFieldCount);
    this.backImage = backImage;
    this.btnSubmit = btnSubmit;
    this.grpResendCode = grpResendCode;
    this.otpView = otpView;
    this.txtPhoneNumber = txtPhoneNumber;
    this.txtResendCode = txtResendCode;
    this.txtTimer = txtTimer;
  }

  @NonNull
  public static BottomSheetPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component and defers to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The library maps this layout id to the concrete subclass it builds.
    return ViewDataBinding.<BottomSheetPhoneVerificationBinding>inflateInternal(inflater, R.layout.bottom_sheet_phone_verification, root, attachToRoot, component);
  }

  @NonNull
  public static BottomSheetPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static BottomSheetPhoneVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with no attach leaves the inflated view detached.
    return ViewDataBinding.<BottomSheetPhoneVerificationBinding>inflateInternal(inflater, R.layout.bottom_sheet_phone_verification, null, false, component);
  }

  public static BottomSheetPhoneVerificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static BottomSheetPhoneVerificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from this layout.
    return (BottomSheetPhoneVerificationBinding)bind(component, view, R.layout.bottom_sheet_phone_verification);
  }
}
