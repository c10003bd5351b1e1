/*
 * Fills the injected fields of a HybridTransportPasskeyActivity from two providers. injectMembers
 * sets the dispatching Android injector through the base activity's injector, then the view model
 * factory. Each call asks both providers again, so their scoping decides whether activities share
 * instances.
 */
package com.melrario.authenticator.presentation.hybridTransportPasskey;

import com.melrario.authenticator.app.help.ViewModelFactory;
import com.melrario.authenticator.presentation.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class HybridTransportPasskeyActivity_MembersInjector
    implements MembersInjector<HybridTransportPasskeyActivity> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider;

  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public HybridTransportPasskeyActivity_MembersInjector(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.dispatchingAndroidInjectorProvider = dispatchingAndroidInjectorProvider;
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<HybridTransportPasskeyActivity> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingAndroidInjectorProvider,
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new HybridTransportPasskeyActivity_MembersInjector(dispatchingAndroidInjectorProvider, viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(HybridTransportPasskeyActivity instance) {
    // The base activity's field is set before this class's own field, through the base activity's
    // static setter.
    BaseActivity_MembersInjector.injectDispatchingAndroidInjector(instance, dispatchingAndroidInjectorProvider.get());
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so a caller can set the field from a factory already at hand without a provider. It
   * stores the value as given.
   */
  public static void injectViewModelFactory(HybridTransportPasskeyActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
