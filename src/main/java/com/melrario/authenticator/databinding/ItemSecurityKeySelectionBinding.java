/*
 * Abstract data-binding class for item_security_key_selection holding its skin image and three
 * text views as public fields, which the generated subclass fills. The inflate overloads go
 * through ViewDataBinding.inflateInternal and the bind overloads through ViewDataBinding.bind,
 * each with R.layout.item_security_key_selection, and the library returns the implementation class
 * for that layout. The forms without a component pass the default from DataBindingUtil.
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
 * Data-binding base for item_security_key_selection: one row per security key.
 */
public abstract class ItemSecurityKeySelectionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageViewSkin;

  @NonNull
  public final TextView textViewEmail;

  @NonNull
  public final TextView textViewSecurityKeyName;

  @NonNull
  public final TextView textViewWorkspaceName;

  /**
   * Called by the generated subclass with the views it mapped; _localFieldCount goes unchanged to
   * ViewDataBinding.
   */
  protected ItemSecurityKeySelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageViewSkin, TextView textViewEmail, TextView textViewSecurityKeyName, TextView textViewWorkspaceName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageViewSkin = imageViewSkin;
    this.textViewEmail = textViewEmail;
    this.textViewSecurityKeyName = textViewSecurityKeyName;
    this.textViewWorkspaceName = textViewWorkspaceName;
  }

  @NonNull
  public static ItemSecurityKeySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSecurityKeySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot is passed on, so the library adds the root to root itself when true.
    return ViewDataBinding.<ItemSecurityKeySelectionBinding>inflateInternal(inflater, R.layout.item_security_key_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSecurityKeySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSecurityKeySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemSecurityKeySelectionBinding>inflateInternal(inflater, R.layout.item_security_key_selection, null, false, component);
  }

  /**
   * The default component is the one set on DataBindingUtil, or null if none was set.
   */
  public static ItemSecurityKeySelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSecurityKeySelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the library builds the binding class it has for this layout id.
    return (ItemSecurityKeySelectionBinding)bind(component, view, R.layout.item_security_key_selection);
  }
}
