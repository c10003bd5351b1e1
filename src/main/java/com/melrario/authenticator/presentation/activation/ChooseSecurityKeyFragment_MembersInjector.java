/*
 * Gives ChooseSecurityKeyFragment its view-model factory. The provider is stored at construction,
 * and a factory is fetched from it only when injectMembers runs.
 */
package com.melrario.authenticator.presentation.activation;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ChooseSecurityKeyFragment_MembersInjector implements MembersInjector<ChooseSecurityKeyFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ChooseSecurityKeyFragment_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ChooseSecurityKeyFragment> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ChooseSecurityKeyFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ChooseSecurityKeyFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // The fragment's viewModelFactory field is assigned directly, so it must stay accessible from
  // this package and non-final; renaming it requires changing this setter.
  public static void injectViewModelFactory(ChooseSecurityKeyFragment instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
