/*
 * Gives CreateProfileFragment its view-model factory. The provider is stored at construction and
 * queried once on each injectMembers call.
 */
package com.melrario.authenticator.presentation.activation;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class CreateProfileFragment_MembersInjector implements MembersInjector<CreateProfileFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public CreateProfileFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<CreateProfileFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new CreateProfileFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(CreateProfileFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // The fragment's viewModelFactory is set by direct field access, so it must stay
  // package-reachable and non-final, and a rename must be repeated here.
  public static void injectViewModelFactory(CreateProfileFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
