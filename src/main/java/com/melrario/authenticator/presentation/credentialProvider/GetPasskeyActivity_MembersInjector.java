/*
 * Injects a ViewModelFactory into a GetPasskeyActivity's viewModelFactory field. create wraps a
 * provider, and on every call injectMembers fetches one factory from it and passes it to the
 * static injectViewModelFactory, which does nothing but assign the field.
 */
package com.melrario.authenticator.presentation.credentialProvider;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetPasskeyActivity_MembersInjector implements MembersInjector<GetPasskeyActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public GetPasskeyActivity_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<GetPasskeyActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new GetPasskeyActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(GetPasskeyActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(GetPasskeyActivity instance,
      ViewModelFactory viewModelFactory) {
    // This is a direct field assignment, so the field must stay visible to this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
