/*
 * Abstract typed binding for the fragment_security_key_activation layout. It keeps final
 * references to the layout's views that have ids, which a subclass supplies through the
 * constructor, plus the Boolean hasAgreed variable. Writing that variable is left to the abstract
 * setHasAgreed, while getHasAgreed reads the stored field back. The static inflate and bind
 * overloads reach inflateInternal or the base bind with this layout id, and the short forms add
 * DataBindingUtil.getDefaultComponent().
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.melrario.authenticator.R;

public abstract class FragmentSecurityKeyActivationBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once in the constructor and keeps that view for the life of the
   * binding.
   */
  @NonNull
  public final Button activationApproveButton;

  @NonNull
  public final Button activationDenyButton;

  @NonNull
  public final CheckBox eulaCheckbox;

  @NonNull
  public final ConstraintLayout image;

  @NonNull
  public final TextView textView10;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView tokenInfo;

  @NonNull
  public final TextView txtEula;

  @NonNull
  public final ShapeableImageView workSpaceImage;

  @NonNull
  public final ImageView workSpaceImageAvatar;

  @NonNull
  public final TextView workSpaceInfo;

  @Bindable
  protected Boolean mHasAgreed;

  protected FragmentSecurityKeyActivationBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button activationApproveButton, Button activationDenyButton,
      CheckBox eulaCheckbox, ConstraintLayout image, TextView textView10, TextView textView16,
      TextView tokenInfo, TextView txtEula, ShapeableImageView workSpaceImage,
      ImageView workSpaceImageAvatar, TextView workSpaceInfo) {
    // _localFieldCount tells ViewDataBinding how many observable fields to track; the activation
    // implementation passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.activationApproveButton = activationApproveButton;
    this.activationDenyButton = activationDenyButton;
    this.eulaCheckbox = eulaCheckbox;
    this.image = image;
    this.textView10 = textView10;
    this.textView16 = textView16;
    this.tokenInfo = tokenInfo;
    this.txtEula = txtEula;
    this.workSpaceImage = workSpaceImage;
    this.workSpaceImageAvatar = workSpaceImageAvatar;
    this.workSpaceInfo = workSpaceInfo;
  }

  /**
   * The subclass implementation stores the value, marks it dirty and schedules the views to
   * update.
   */
  public abstract void setHasAgreed(@Nullable Boolean hasAgreed);

  @Nullable
  public Boolean getHasAgreed() {
    return mHasAgreed;
  }

  @NonNull
  public static FragmentSecurityKeyActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSecurityKeyActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated tree is added to root; with false, root only lends its
    // layout params.
    return ViewDataBinding.<FragmentSecurityKeyActivationBinding>inflateInternal(inflater, R.layout.fragment_security_key_activation, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSecurityKeyActivationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSecurityKeyActivationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing no parent returns the root view detached, and the caller must add it to a container.
    return ViewDataBinding.<FragmentSecurityKeyActivationBinding>inflateInternal(inflater, R.layout.fragment_security_key_activation, null, false, component);
  }

  public static FragmentSecurityKeyActivationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSecurityKeyActivationBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The layout id picks the binding class, so view should come from this layout.
    return (FragmentSecurityKeyActivationBinding)bind(component, view, R.layout.fragment_security_key_activation);
  }
}
