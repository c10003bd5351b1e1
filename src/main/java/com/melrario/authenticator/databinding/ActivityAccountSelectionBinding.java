/*
 * Data-binding base type for the activity_account_selection layout, exposing its RecyclerView and
 * Toolbar as final fields. Its static inflate and bind methods pass the layout id to the
 * ViewDataBinding runtime, which builds the concrete binding for that layout. The overloads
 * without a component pass DataBindingUtil's default component.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.melrario.authenticator.R;

public abstract class ActivityAccountSelectionBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerViewAccounts;

  @NonNull
  public final Toolbar toolbarCredentialSelection;

  /**
   * The generated subclass calls this with the views it found. _localFieldCount is the number of
   * observable fields that binding tracks.
   */
  protected ActivityAccountSelectionBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerViewAccounts, Toolbar toolbarCredentialSelection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewAccounts = recyclerViewAccounts;
    this.toolbarCredentialSelection = toolbarCredentialSelection;
  }

  @NonNull
  public static ActivityAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The runtime inflates the layout by its id and binds it. With attachToRoot true and a
    // non-null root, the inflated view is added to root.
    return ViewDataBinding.<ActivityAccountSelectionBinding>inflateInternal(inflater, R.layout.activity_account_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAccountSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityAccountSelectionBinding>inflateInternal(inflater, R.layout.activity_account_selection, null, false, component);
  }

  public static ActivityAccountSelectionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityAccountSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast relies on the runtime returning the binding mapped to activity_account_selection
    // for this view.
    return (ActivityAccountSelectionBinding)bind(component, view, R.layout.activity_account_selection);
  }
}
