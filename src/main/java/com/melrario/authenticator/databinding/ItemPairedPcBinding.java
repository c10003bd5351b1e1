/*
 * Data-binding base for item_paired_pc that exposes five of its views as public fields, filled by
 * the generated subclass. Each static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or ViewDataBinding.bind with R.layout.item_paired_pc, and the
 * library builds the implementation class for that layout. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent(), so they behave as the deprecated component-taking forms
 * with the app-wide default.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrario.authenticator.R;

/**
 * Binding for item_paired_pc with no bindable variables, so it only holds view references.
 */
public abstract class ItemPairedPcBinding extends ViewDataBinding {
  @NonNull
  public final View divider;

  @NonNull
  public final ImageView osLogo;

  @NonNull
  public final TextView textViewOsName;

  @NonNull
  public final TextView textViewPcName;

  @NonNull
  public final TextView txtLastActiveTime;

  /**
   * Called by the generated subclass; _localFieldCount is the number of observable fields the
   * binding tracks and goes straight to ViewDataBinding.
   */
  protected ItemPairedPcBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View divider, ImageView osLogo, TextView textViewOsName, TextView textViewPcName,
      TextView txtLastActiveTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.divider = divider;
    this.osLogo = osLogo;
    this.textViewOsName = textViewOsName;
    this.textViewPcName = textViewPcName;
    this.txtLastActiveTime = txtLastActiveTime;
  }

  @NonNull
  public static ItemPairedPcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPairedPcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    // Unlike the view-binding classes, attachToParent is handed to the library, which does the
    // attaching itself.
    return ViewDataBinding.<ItemPairedPcBinding>inflateInternal(inflater, R.layout.item_paired_pc, parent, attachToParent, component);
  }

  @NonNull
  public static ItemPairedPcBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPairedPcBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemPairedPcBinding>inflateInternal(inflater, R.layout.item_paired_pc, null, false, component);
  }

  @NonNull
  public static ItemPairedPcBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemPairedPcBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds because the library builds the binding class it has for
    // R.layout.item_paired_pc.
    return (ItemPairedPcBinding)bind(component, view, R.layout.item_paired_pc);
  }
}
