/*
 * A Dagger members injector for CredentialInformationFragment that sets only its viewModelFactory
 * field. injectMembers asks the provider for a value each time it runs and assigns it through the
 * static injectViewModelFactory.
 */
package com.melrario.authenticator.presentation.credentialInfo;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CredentialInformationFragment_MembersInjector
    implements MembersInjector<CredentialInformationFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public CredentialInformationFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CredentialInformationFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new CredentialInformationFragment_MembersInjector(viewModelFactoryProvider);
  }

  /**
   * Only one field is filled, and no base-class injector is called here.
   */
  @Override
  public void injectMembers(CredentialInformationFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * This method writes the field directly, so viewModelFactory must be reachable from this
   * package. A null factory is stored as is.
   */
  public static void injectViewModelFactory(CredentialInformationFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
