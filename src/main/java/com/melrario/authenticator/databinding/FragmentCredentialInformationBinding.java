/*
 * Declares the credential-information screen binding: twenty view references set once by the
 * constructor, plus two bindable variables, the Fido2Account shown and a systemic-credential flag.
 * The setters are abstract so an implementation can record which variable changed and schedule the
 * redraw; the getters just return the stored values. Every static inflate and bind overload ends
 * in ViewDataBinding.inflateInternal or bind with the layout fragment_credential_information. They
 * use DataBindingUtil's default component unless a component is passed in.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.melrario.authenticator.R;
import com.melrario.authenticator.fido.model.fido2.Fido2Account;

public abstract class FragmentCredentialInformationBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout cnsActivities;

  @NonNull
  public final ConstraintLayout cnsSetAsDefault;

  @NonNull
  public final ConstraintLayout constraintLayoutRegistrationDate;

  @NonNull
  public final ConstraintLayout constraintLayoutRelyingParty;

  @NonNull
  public final ConstraintLayout constraintLayoutStorageLocation;

  @NonNull
  public final ConstraintLayout constraintLayoutSystemicCredential;

  @NonNull
  public final ConstraintLayout constraintLayoutUserId;

  @NonNull
  public final ShapeableImageView imageViewRp;

  @NonNull
  public final SwitchCompat swtIsDefault;

  @NonNull
  public final TextView textView12;

  @NonNull
  public final TextView textView14;

  @NonNull
  public final TextView textView19;

  @NonNull
  public final TextView textView29;

  @NonNull
  public final TextView textView31;

  @NonNull
  public final TextView textView9;

  @NonNull
  public final TextView txtRegistrationDate;

  @NonNull
  public final TextView txtRelyingParty;

  @NonNull
  public final TextView txtStorageLocation;

  @NonNull
  public final TextView txtUserId;

  @NonNull
  public final View view15;

  /**
   * Last value given to setAccount; may be null. It is protected so the implementation can read it
   * when filling the views.
   */
  @Bindable
  protected Fido2Account mAccount;

  /**
   * False until setIsSystemicCredential is called.
   */
  @Bindable
  protected boolean mIsSystemicCredential;

  /**
   * _localFieldCount goes straight to ViewDataBinding. The view arguments are stored field by
   * field, so a caller must pass them in exactly this order.
   */
  protected FragmentCredentialInformationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ConstraintLayout cnsActivities, ConstraintLayout cnsSetAsDefault,
      ConstraintLayout constraintLayoutRegistrationDate,
      ConstraintLayout constraintLayoutRelyingParty,
      ConstraintLayout constraintLayoutStorageLocation,
      ConstraintLayout constraintLayoutSystemicCredential, ConstraintLayout constraintLayoutUserId,
      ShapeableImageView imageViewRp, SwitchCompat swtIsDefault, TextView textView12,
      TextView textView14, TextView textView19, TextView textView29, TextView textView31,
      TextView textView9, TextView txtRegistrationDate, TextView txtRelyingParty,
      TextView txtStorageLocation, TextView txtUserId, View view15) {
    // The superclass must be set up before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.cnsActivities = cnsActivities;
    this.cnsSetAsDefault = cnsSetAsDefault;
    this.constraintLayoutRegistrationDate = constraintLayoutRegistrationDate;
    this.constraintLayoutRelyingParty = constraintLayoutRelyingParty;
    this.constraintLayoutStorageLocation = constraintLayoutStorageLocation;
    this.constraintLayoutSystemicCredential = constraintLayoutSystemicCredential;
    this.constraintLayoutUserId = constraintLayoutUserId;
    this.imageViewRp = imageViewRp;
    this.swtIsDefault = swtIsDefault;
    this.textView12 = textView12;
    this.textView14 = textView14;
    this.textView19 = textView19;
    this.textView29 = textView29;
    this.textView31 = textView31;
    this.textView9 = textView9;
    this.txtRegistrationDate = txtRegistrationDate;
    this.txtRelyingParty = txtRelyingParty;
    this.txtStorageLocation = txtStorageLocation;
    this.txtUserId = txtUserId;
    this.view15 = view15;
  }

  /**
   * An implementation is expected to store the account, which may be null, and request a rebind.
   */
  public abstract void setAccount(@Nullable Fido2Account account);

  /**
   * Returns the stored value as is; no rebind is triggered.
   */
  @Nullable
  public Fido2Account getAccount() {
    return mAccount;
  }

  public abstract void setIsSystemicCredential(boolean isSystemicCredential);

  public boolean getIsSystemicCredential() {
    return mIsSystemicCredential;
  }

  /**
   * Default component, no parent and no attach.
   */
  @NonNull
  public static FragmentCredentialInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Same as the deprecated overload below, with the default component supplied.
   */
  @NonNull
  public static FragmentCredentialInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * inflateInternal inflates the layout id and creates the binding for it; the result is returned
   * as this abstract type.
   */
  @NonNull
  @Deprecated
  public static FragmentCredentialInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentCredentialInformationBinding>inflateInternal(inflater, R.layout.fragment_credential_information, root, attachToRoot, component);
  }

  /**
   * Like the four-argument form, with no parent and attach false.
   */
  @NonNull
  @Deprecated
  public static FragmentCredentialInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentCredentialInformationBinding>inflateInternal(inflater, R.layout.fragment_credential_information, null, false, component);
  }

  /**
   * Binds an already-inflated view using the default component.
   */
  @NonNull
  public static FragmentCredentialInformationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentCredentialInformationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // ViewDataBinding.bind takes the component first and the view second, the reverse of this
    // method's parameters.
    return (FragmentCredentialInformationBinding)bind(component, view, R.layout.fragment_credential_information);
  }
}
