/*
 * Declares the phone-number screen's binding type for the data-binding library. Four public view
 * fields (next button, EULA checkbox, phone-number field, EULA text) are filled through a subclass
 * constructor. Static inflate and bind overloads resolve R.layout.fragment_phone_number through
 * ViewDataBinding and cast the result to this type. The overloads without a component argument
 * pass DataBindingUtil.getDefaultComponent() to their deprecated counterparts.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrario.authenticator.R;

public abstract class FragmentPhoneNumberBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final CheckBox checkBoxEula;

  @NonNull
  public final EditText edtPhoneNumber;

  @NonNull
  public final TextView txtEula;

  /**
   * Views arrive already located, in the order btnNext, checkBoxEula, edtPhoneNumber, txtEula,
   * which a subclass must match when it passes its slots.
   */
  protected FragmentPhoneNumberBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnNext, CheckBox checkBoxEula, EditText edtPhoneNumber, TextView txtEula) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.checkBoxEula = checkBoxEula;
    this.edtPhoneNumber = edtPhoneNumber;
    this.txtEula = txtEula;
  }

  @NonNull
  public static FragmentPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Does the work for the three-argument overload: inflateInternal inflates the layout into root,
   * attaching only if attachToRoot, and builds the binding with the given component.
   */
  @NonNull
  @Deprecated
  public static FragmentPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPhoneNumberBinding>inflateInternal(inflater, R.layout.fragment_phone_number, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPhoneNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPhoneNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPhoneNumberBinding>inflateInternal(inflater, R.layout.fragment_phone_number, null, false, component);
  }

  public static FragmentPhoneNumberBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPhoneNumberBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPhoneNumberBinding)bind(component, view, R.layout.fragment_phone_number);
  }
}
