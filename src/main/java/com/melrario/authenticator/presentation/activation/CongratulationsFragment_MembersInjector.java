/*
 * Gives CongratulationsFragment its view-model factory. The provider is kept at construction, and
 * each injectMembers call asks it for a factory.
 */
package com.melrario.authenticator.presentation.activation;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CongratulationsFragment_MembersInjector implements MembersInjector<CongratulationsFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public CongratulationsFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CongratulationsFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new CongratulationsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CongratulationsFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // The assignment targets the fragment's field directly, so that field must stay visible to this
  // package and non-final; a rename must be mirrored here.
  public static void injectViewModelFactory(CongratulationsFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
