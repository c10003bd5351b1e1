/*
 * Gives AccountSelectionActivity its view-model factory: injectMembers pulls one factory from the
 * stored provider and assigns it to the activity's field.
 */
package com.melrario.authenticator.presentation.accountSelection;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class AccountSelectionActivity_MembersInjector implements MembersInjector<AccountSelectionActivity> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public AccountSelectionActivity_MembersInjector(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<AccountSelectionActivity> create(
      Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new AccountSelectionActivity_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(AccountSelectionActivity instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  // The field is assigned directly, so viewModelFactory in the activity must stay reachable from
  // this package and must not be final.
  public static void injectViewModelFactory(AccountSelectionActivity instance,
      ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
