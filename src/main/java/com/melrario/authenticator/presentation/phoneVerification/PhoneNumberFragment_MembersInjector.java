/*
 * Sets the view model factory field of a PhoneNumberFragment from one provider, fetching a value
 * on every injectMembers call.
 */
package com.melrario.authenticator.presentation.phoneVerification;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PhoneNumberFragment_MembersInjector implements MembersInjector<PhoneNumberFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public PhoneNumberFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<PhoneNumberFragment> create(Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new PhoneNumberFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(PhoneNumberFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Static, so a caller can set the field from a factory already at hand without a provider. It
   * stores the value as given.
   */
  public static void injectViewModelFactory(PhoneNumberFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
