/*
 * Puts a ViewModelFactory from one stored provider into PhoneVerificationBottomSheet's
 * viewModelFactory field each time injectMembers is called, resolving the provider once per call.
 */
package com.melrario.authenticator.presentation.phoneVerification;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhoneVerificationBottomSheet_MembersInjector implements MembersInjector<PhoneVerificationBottomSheet> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public PhoneVerificationBottomSheet_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PhoneVerificationBottomSheet> create(Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new PhoneVerificationBottomSheet_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PhoneVerificationBottomSheet instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Writes the field directly, so it must stay reachable from this package. Callers already
   * holding a factory can use this without a provider.
   */
  public static void injectViewModelFactory(PhoneVerificationBottomSheet instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
