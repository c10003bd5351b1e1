/*
 * Data-binding base type for the activity_biometric_authentication layout, which declares no view
 * fields or variables. Its inflate and bind methods pass the layout id to the ViewDataBinding
 * runtime, which builds the generated implementation. The overloads without a component use
 * DataBindingUtil's default component.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrario.authenticator.R;

public abstract class ActivityBiometricAuthenticationBinding extends ViewDataBinding {
  /**
   * The implementation passes zero here, because the layout has no observable fields.
   */
  protected ActivityBiometricAuthenticationBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ActivityBiometricAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBiometricAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // If attachToRoot is true and root is non-null, the inflated layout is added to root before
    // the binding is returned.
    return ViewDataBinding.<ActivityBiometricAuthenticationBinding>inflateInternal(inflater, R.layout.activity_biometric_authentication, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityBiometricAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityBiometricAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated detached.
    return ViewDataBinding.<ActivityBiometricAuthenticationBinding>inflateInternal(inflater, R.layout.activity_biometric_authentication, null, false, component);
  }

  public static ActivityBiometricAuthenticationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityBiometricAuthenticationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding that the runtime finds or creates for this view's layout.
    return (ActivityBiometricAuthenticationBinding)bind(component, view, R.layout.activity_biometric_authentication);
  }
}
