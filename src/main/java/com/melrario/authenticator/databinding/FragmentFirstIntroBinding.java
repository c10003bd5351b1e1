/*
 * Declares the typed entry points for the first-intro layout under the data-binding library. Each
 * inflate overload ends in ViewDataBinding.inflateInternal with R.layout.fragment_first_intro.
 * Each bind overload ends in ViewDataBinding.bind with the same layout id, and its result is cast
 * to this type. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated ones that take it.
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

public abstract class FragmentFirstIntroBinding extends ViewDataBinding {
  protected FragmentFirstIntroBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    // The layout exposes no views as fields; only the root and the local field count reach the
    // base class.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentFirstIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFirstIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentFirstIntroBinding>inflateInternal(inflater, R.layout.fragment_first_intro, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentFirstIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentFirstIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentFirstIntroBinding>inflateInternal(inflater, R.layout.fragment_first_intro, null, false, component);
  }

  public static FragmentFirstIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentFirstIntroBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentFirstIntroBinding)bind(component, view, R.layout.fragment_first_intro);
  }
}
