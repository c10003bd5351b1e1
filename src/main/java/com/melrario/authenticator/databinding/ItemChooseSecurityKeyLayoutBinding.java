/*
 * Abstract data-binding base for item_choose_security_key_layout that exposes one RadioButton. A
 * subclass passes the button in after mapping the inflated tree. Every inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or the static ViewDataBinding.bind with this layout's
 * id. The overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrario.authenticator.R;

public abstract class ItemChooseSecurityKeyLayoutBinding extends ViewDataBinding {
  /**
   * Final, and assigned only in the constructor from the view passed in by the subclass.
   */
  @NonNull
  public final RadioButton workSpaceRadioButton;

  /**
   * The base class stores the component, root and field count; this class keeps only the radio
   * button.
   */
  protected ItemChooseSecurityKeyLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, RadioButton workSpaceRadioButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.workSpaceRadioButton = workSpaceRadioButton;
  }

  @NonNull
  public static ItemChooseSecurityKeyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChooseSecurityKeyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates this layout into root, attaching it only when attachToRoot is true, and returns the
    // binding created for it.
    return ViewDataBinding.<ItemChooseSecurityKeyLayoutBinding>inflateInternal(inflater, R.layout.item_choose_security_key_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ItemChooseSecurityKeyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, no attaching, default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemChooseSecurityKeyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // The fixed null parent means the returned root has no container layout params.
    return ViewDataBinding.<ItemChooseSecurityKeyLayoutBinding>inflateInternal(inflater, R.layout.item_choose_security_key_layout, null, false, component);
  }

  public static ItemChooseSecurityKeyLayoutBinding bind(@NonNull View view) {
    // Same as the two-argument bind with the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemChooseSecurityKeyLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind produces the binding for this layout id. The cast assumes it
    // is an ItemChooseSecurityKeyLayoutBinding.
    return (ItemChooseSecurityKeyLayoutBinding)bind(component, view, R.layout.item_choose_security_key_layout);
  }
}
