/*
 * Abstract data-binding base for fragment_third_intro. It declares no view fields, so callers use
 * it only to get the inflated root. Each entry point funnels into ViewDataBinding.inflateInternal
 * or the static ViewDataBinding.bind with this layout's id. The overloads without a component fill
 * it in from DataBindingUtil.getDefaultComponent().
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrario.authenticator.R;

public abstract class FragmentThirdIntroBinding extends ViewDataBinding {
  /**
   * The three arguments go straight to ViewDataBinding; the subclass passes the count of
   * observable fields it tracks.
   */
  protected FragmentThirdIntroBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentThirdIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default binding component, so callers do not need to handle one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentThirdIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The explicit type argument fixes the return type. inflateInternal inflates this layout and
    // returns the binding created for it.
    return ViewDataBinding.<FragmentThirdIntroBinding>inflateInternal(inflater, R.layout.fragment_third_intro, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentThirdIntroBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentThirdIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Fixed null parent and false attach flag, so the root comes back detached.
    return ViewDataBinding.<FragmentThirdIntroBinding>inflateInternal(inflater, R.layout.fragment_third_intro, null, false, component);
  }

  public static FragmentThirdIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentThirdIntroBinding bind(@NonNull View view, @Nullable Object component) {
    // The static ViewDataBinding.bind resolves a binding from the view and this layout id. The
    // cast assumes that binding is this class or a subclass of it.
    return (FragmentThirdIntroBinding)bind(component, view, R.layout.fragment_third_intro);
  }
}
