/*
 * Gives EmailVerificationFragment its view-model factory. Construction only keeps the provider,
 * and injectMembers fetches a factory and writes it into the fragment.
 */
package com.melrario.authenticator.presentation.activation;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class EmailVerificationFragment_MembersInjector implements MembersInjector<EmailVerificationFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public EmailVerificationFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<EmailVerificationFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new EmailVerificationFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(EmailVerificationFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // Writes the fragment's field directly, so viewModelFactory there must remain accessible from
  // this package and non-final; renaming it breaks this setter.
  public static void injectViewModelFactory(EmailVerificationFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
