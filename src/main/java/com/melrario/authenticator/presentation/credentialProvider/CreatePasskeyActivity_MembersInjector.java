/*
 * Injects a ViewModelFactory into a CreatePasskeyActivity's viewModelFactory field. create wraps a
 * provider, and on each call injectMembers pulls one factory from that provider and passes it to
 * the static injectViewModelFactory, which only assigns the field.
 */
package com.melrario.authenticator.presentation.credentialProvider;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreatePasskeyActivity_MembersInjector implements MembersInjector<CreatePasskeyActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public CreatePasskeyActivity_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CreatePasskeyActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new CreatePasskeyActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CreatePasskeyActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(CreatePasskeyActivity instance,
      ViewModelFactory viewModelFactory) {
    // This is a plain field write, so viewModelFactory must stay non-private and reachable from
    // this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
