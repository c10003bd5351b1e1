/*
 * Gives ActivationActivity its view-model factory: the constructor and create only keep the
 * provider, and injectMembers fetches a factory and stores it in the activity's field.
 */
package com.melrario.authenticator.presentation.activation;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ActivationActivity_MembersInjector implements MembersInjector<ActivationActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ActivationActivity_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ActivationActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ActivationActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ActivationActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // The field is written directly, so the activity's viewModelFactory must remain reachable from
  // this package and must not be final.
  public static void injectViewModelFactory(ActivationActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
