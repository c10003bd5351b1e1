/*
 * Gives typed access to the fragment_second_intro layout. Static factories either inflate the
 * layout or wrap a view that is already inflated, and each returns the binding the data binding
 * library builds for that layout id. The short overloads fill in
 * DataBindingUtil.getDefaultComponent() and pass on to the deprecated overloads that take a
 * component, so every path ends in inflateInternal or the base bind with the same layout id. The
 * type declares no view fields and no variables.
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

public abstract class FragmentSecondIntroBinding extends ViewDataBinding {
  protected FragmentSecondIntroBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static FragmentSecondIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default binding component, which is null unless one was registered with
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSecondIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // As with LayoutInflater, root supplies layout params and becomes the parent only when
    // attachToRoot is true.
    return ViewDataBinding.<FragmentSecondIntroBinding>inflateInternal(inflater, R.layout.fragment_second_intro, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSecondIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentSecondIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add getRoot() to a container itself.
    return ViewDataBinding.<FragmentSecondIntroBinding>inflateInternal(inflater, R.layout.fragment_second_intro, null, false, component);
  }

  public static FragmentSecondIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSecondIntroBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id decides which binding is built, so view should be the root of a
    // fragment_second_intro layout.
    return (FragmentSecondIntroBinding)bind(component, view, R.layout.fragment_second_intro);
  }
}
