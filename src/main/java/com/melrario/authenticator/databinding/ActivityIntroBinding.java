/*
 * Declares the binding type for the intro screen layout: it holds the five views the layout
 * exposes by id and the IntroViewModel bound to it. Instances come from the static inflate and
 * bind helpers, all of which resolve to R.layout.activity_intro. The overloads without a component
 * argument pass DataBindingUtil's default component. setViewModel is left to the concrete
 * subclass, while getViewModel returns whatever value the field holds.
 */
package com.melrario.authenticator.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.melrario.authenticator.R;
import com.melrario.authenticator.presentation.intro.IntroViewModel;
import com.rd.PageIndicatorView;

public abstract class ActivityIntroBinding extends ViewDataBinding {
  @NonNull
  public final Button btnNext;

  @NonNull
  public final Button btnSwitchLng;

  @NonNull
  public final PageIndicatorView indicator;

  @NonNull
  public final TextSwitcher txsDescription;

  @NonNull
  public final ViewPager2 vpIntroFragment;

  @Bindable
  protected IntroViewModel mViewModel;

  /**
   * _localFieldCount goes to the parent, and each view reference is stored exactly as passed in.
   */
  protected ActivityIntroBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnNext, Button btnSwitchLng, PageIndicatorView indicator, TextSwitcher txsDescription, ViewPager2 vpIntroFragment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNext = btnNext;
    this.btnSwitchLng = btnSwitchLng;
    this.indicator = indicator;
    this.txsDescription = txsDescription;
    this.vpIntroFragment = vpIntroFragment;
  }

  public abstract void setViewModel(@Nullable IntroViewModel viewModel);

  @Nullable
  public IntroViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Inflates activity_intro under root and attaches it only when attachToRoot is true.
   */
  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding for its views, typed by the
    // explicit type argument.
    return ViewDataBinding.<ActivityIntroBinding>inflateInternal(inflater, R.layout.activity_intro, root, attachToRoot, component);
  }

  /**
   * With no parent given, the layout is inflated detached, as the overload below does with null
   * and false.
   */
  @NonNull
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ActivityIntroBinding>inflateInternal(inflater, R.layout.activity_intro, null, false, component);
  }

  /**
   * Builds the binding for a view already inflated from activity_intro.
   */
  public static ActivityIntroBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityIntroBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view was inflated from activity_intro.
    return (ActivityIntroBinding)bind(component, view, R.layout.activity_intro);
  }
}
