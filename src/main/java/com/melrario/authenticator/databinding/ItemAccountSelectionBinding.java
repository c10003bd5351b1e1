/*
 * Declares two view references, a RecyclerView of accounts and a TextView for the key name. A
 * subclass passes both in when it maps the inflated tree. The inflate and bind overloads route to
 * ViewDataBinding.inflateInternal or the static ViewDataBinding.bind with item_account_selection's
 * id. The overloads without a component supply DataBindingUtil.getDefaultComponent().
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
 * Data-binding base for item_account_selection: one security key and its accounts.
 */
public abstract class ItemAccountSelectionBinding extends ViewDataBinding {
  /**
   * Final, and set once by the constructor from the subclass's mapped views.
   */
  @NonNull
  public final RecyclerView recyclerViewAccounts;

  /**
   * Set together with recyclerViewAccounts in the constructor; neither field is reassigned.
   */
  @NonNull
  public final TextView textViewSecurityKeyName;

  /**
   * The subclass passes the already mapped views, so this class does no lookup itself.
   */
  protected ItemAccountSelectionBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView recyclerViewAccounts, TextView textViewSecurityKeyName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerViewAccounts = recyclerViewAccounts;
    this.textViewSecurityKeyName = textViewSecurityKeyName;
  }

  @NonNull
  public static ItemAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Defaults the component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates item_account_selection into root, attaching only if attachToRoot is
    // true, and returns its binding.
    return ViewDataBinding.<ItemAccountSelectionBinding>inflateInternal(inflater, R.layout.item_account_selection, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAccountSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching; the root comes back detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false attach flag, so this overload only builds the tree.
    return ViewDataBinding.<ItemAccountSelectionBinding>inflateInternal(inflater, R.layout.item_account_selection, null, false, component);
  }

  public static ItemAccountSelectionBinding bind(@NonNull View view) {
    // Uses the default component; see the two-argument bind.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemAccountSelectionBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The static ViewDataBinding.bind maps the view to a binding for this layout id. The cast
    // assumes the result is an ItemAccountSelectionBinding.
    return (ItemAccountSelectionBinding)bind(component, view, R.layout.item_account_selection);
  }
}
