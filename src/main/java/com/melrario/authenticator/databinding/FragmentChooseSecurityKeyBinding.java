/*
 * Declares the data-binding holder for the fragment_choose_security_key layout: eight typed views
 * plus one bindable variable, hasAgreed, whose setter a concrete subclass implements. The static
 * inflate and bind methods pass the layout id to ViewDataBinding, which creates the concrete
 * binding and fills in the views. Overloads without a component argument pass DataBindingUtil's
 * default component. Callers set hasAgreed after inflation, and the views follow it on the next
 * binding pass.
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
import androidx.recyclerview.widget.RecyclerView;

import com.melrario.authenticator.R;

public abstract class FragmentChooseSecurityKeyBinding extends ViewDataBinding {
  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ConstraintLayout constraintLayout5;

  @NonNull
  public final CheckBox eulaCheckbox;

  @NonNull
  public final ImageView imageView5;

  @NonNull
  public final RecyclerView rcvSecurityKeys;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tokenCountTextView;

  @NonNull
  public final TextView txtEula;

  /**
   * Last value given to setHasAgreed. It starts null, and the concrete subclass reads it when
   * rebinding.
   */
  @Bindable
  protected Boolean mHasAgreed;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks. The views arrive
   * already looked up by the subclass.
   */
  protected FragmentChooseSecurityKeyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button confirmButton, ConstraintLayout constraintLayout5,
      CheckBox eulaCheckbox, ImageView imageView5, RecyclerView rcvSecurityKeys, TextView textView,
      TextView tokenCountTextView, TextView txtEula) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.constraintLayout5 = constraintLayout5;
    this.eulaCheckbox = eulaCheckbox;
    this.imageView5 = imageView5;
    this.rcvSecurityKeys = rcvSecurityKeys;
    this.textView = textView;
    this.tokenCountTextView = tokenCountTextView;
    this.txtEula = txtEula;
  }

  /**
   * Implementations store the value and schedule a rebind so the bound views follow it.
   */
  public abstract void setHasAgreed(@Nullable Boolean HasAgreed);

  @Nullable
  public Boolean getHasAgreed() {
    return mHasAgreed;
  }

  @NonNull
  public static FragmentChooseSecurityKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses the default component so callers need not supply one. parent and attachToParent behave
    // as in LayoutInflater.inflate.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChooseSecurityKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // inflateInternal inflates the layout and binds it in one step, returning the binding
    // registered for this layout id.
    return ViewDataBinding.<FragmentChooseSecurityKeyBinding>inflateInternal(inflater, R.layout.fragment_choose_security_key, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentChooseSecurityKeyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChooseSecurityKeyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentChooseSecurityKeyBinding>inflateInternal(inflater, R.layout.fragment_choose_security_key, null, false, component);
  }

  @NonNull
  public static FragmentChooseSecurityKeyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentChooseSecurityKeyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the layout id mapping to a subclass of this type.
    return (FragmentChooseSecurityKeyBinding)bind(component, view, R.layout.fragment_choose_security_key);
  }
}
