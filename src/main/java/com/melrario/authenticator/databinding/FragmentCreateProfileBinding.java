/*
 * Declares the data-binding holder for the fragment_create_profile layout. It holds three edit
 * texts for first name, last name and mail, a send button, a hint image and four text views, plus
 * one bindable variable of type SecurityKeyActivationType. The variable is stored in a protected
 * field and changed only through the abstract setter, which a concrete subclass implements. The
 * static inflate and bind overloads give ViewDataBinding this layout's id, passing
 * DataBindingUtil's default component when none is supplied.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrario.authenticator.R;
import com.melrario.authenticator.presentation.activation.SecurityKeyActivationType;

public abstract class FragmentCreateProfileBinding extends ViewDataBinding {
  @NonNull
  public final Button btnSendEmail;

  @NonNull
  public final EditText edtFirstName;

  @NonNull
  public final EditText edtLastName;

  @NonNull
  public final ImageView imgHint;

  @NonNull
  public final EditText mailEditText;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView txtEula;

  @NonNull
  public final TextView txtHint;

  @NonNull
  public final TextView txtTitle;

  /**
   * Holds the value passed to setSecurityKeyActivationType. It is null until the setter is called,
   * and the getter returns it as is.
   */
  @Bindable
  protected SecurityKeyActivationType mSecurityKeyActivationType;

  /**
   * Each view reference is fixed here and never reassigned, so callers can cache the fields.
   */
  protected FragmentCreateProfileBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnSendEmail, EditText edtFirstName, EditText edtLastName,
      ImageView imgHint, EditText mailEditText, TextView textView2, TextView txtEula,
      TextView txtHint, TextView txtTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSendEmail = btnSendEmail;
    this.edtFirstName = edtFirstName;
    this.edtLastName = edtLastName;
    this.imgHint = imgHint;
    this.mailEditText = mailEditText;
    this.textView2 = textView2;
    this.txtEula = txtEula;
    this.txtHint = txtHint;
    this.txtTitle = txtTitle;
  }

  /**
   * Abstract here. Outside code changes the variable only through this method, since the backing
   * field is protected.
   */
  public abstract void setSecurityKeyActivationType(
      @Nullable SecurityKeyActivationType SecurityKeyActivationType);

  @Nullable
  public SecurityKeyActivationType getSecurityKeyActivationType() {
    return mSecurityKeyActivationType;
  }

  @NonNull
  public static FragmentCreateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Inflates and binds in one step. With attachToParent false, the parent still supplies layout
    // params for the root.
    return ViewDataBinding.<FragmentCreateProfileBinding>inflateInternal(inflater, R.layout.fragment_create_profile, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentCreateProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCreateProfileBinding>inflateInternal(inflater, R.layout.fragment_create_profile, null, false, component);
  }

  @NonNull
  public static FragmentCreateProfileBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCreateProfileBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id resolving to a subclass of this type, and the view must be
    // the root of fragment_create_profile.
    return (FragmentCreateProfileBinding)bind(component, view, R.layout.fragment_create_profile);
  }
}
