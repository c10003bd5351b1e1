/*
 * Declares the two views of the security-key selection screen, a RecyclerView and a description
 * TextView, as final fields. Static factories produce a binding for that layout. Non-deprecated
 * factories pass DataBindingUtil.getDefaultComponent() on to their deprecated twins, which call
 * ViewDataBinding's inflateInternal or bind with this layout id.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melrario.authenticator.R;

/**
 * Data-binding base for activity_security_key_selection.
 */
public abstract class ActivitySecurityKeySelectionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerViewSecurityKeys;

  @NonNull
  public final TextView txtDescription;

  protected ActivitySecurityKeySelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerViewSecurityKeys, TextView txtDescription) {
    // Fields are assigned once here from the views the subclass found and never change afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewSecurityKeys = recyclerViewSecurityKeys;
    this.txtDescription = txtDescription;
  }

  @NonNull
  public static ActivitySecurityKeySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root, so root must then be non-null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySecurityKeySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivitySecurityKeySelectionBinding>inflateInternal(inflater, R.layout.activity_security_key_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivitySecurityKeySelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivitySecurityKeySelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and no attach give a detached view.
    return ViewDataBinding.<ActivitySecurityKeySelectionBinding>inflateInternal(inflater, R.layout.activity_security_key_selection, null, false, component);
  }

  public static ActivitySecurityKeySelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivitySecurityKeySelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts what the library built for this layout id; a view from another layout would fail this
    // cast.
    return (ActivitySecurityKeySelectionBinding)bind(component, view, R.layout.activity_security_key_selection);
  }
}
