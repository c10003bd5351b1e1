/*
 * Declares the data-binding holder for the fragment_congratulations layout, exposing a button, an
 * image, a ConstraintLayout and two text views as typed fields. It declares no bindable variables,
 * so after inflation it only gives callers the views. Every static factory passes the layout id to
 * ViewDataBinding, through either inflateInternal or bind. Overloads without a component pass
 * DataBindingUtil's default component.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.melrario.authenticator.R;

public abstract class FragmentCongratulationsBinding extends ViewDataBinding {
  @NonNull
  public final Button btnDoLater;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final ConstraintLayout text;

  @NonNull
  public final TextView textView16;

  @NonNull
  public final TextView txtHint1;

  /**
   * The concrete subclass looks up the views and passes them in; _localFieldCount is forwarded
   * unchanged to ViewDataBinding.
   */
  protected FragmentCongratulationsBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnDoLater, ImageView imageView4, ConstraintLayout text,
      TextView textView16, TextView txtHint1) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnDoLater = btnDoLater;
    this.imageView4 = imageView4;
    this.text = text;
    this.textView16 = textView16;
    this.txtHint1 = txtHint1;
  }

  @NonNull
  public static FragmentCongratulationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true adds the root to parent; false only uses parent for the root's layout
    // params, as with LayoutInflater.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCongratulationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
    return ViewDataBinding.<FragmentCongratulationsBinding>inflateInternal(inflater, R.layout.fragment_congratulations, parent, attachToParent, component);
  }

  @NonNull
  public static FragmentCongratulationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCongratulationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must add getRoot() to a container itself.
    return ViewDataBinding.<FragmentCongratulationsBinding>inflateInternal(inflater, R.layout.fragment_congratulations, null, false, component);
  }

  @NonNull
  public static FragmentCongratulationsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentCongratulationsBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds an already inflated view; the cast relies on the layout id mapping to a subclass of
    // this type.
    return (FragmentCongratulationsBinding)bind(component, view, R.layout.fragment_congratulations);
  }
}
