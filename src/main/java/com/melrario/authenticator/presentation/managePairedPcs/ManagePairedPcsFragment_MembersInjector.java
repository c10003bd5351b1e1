/*
 * Sets ManagePairedPcsFragment's viewModelFactory field from one stored provider whenever
 * injectMembers receives a fragment, so the fragment receives a ViewModelFactory rather than a
 * view model.
 */
package com.melrario.authenticator.presentation.managePairedPcs;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ManagePairedPcsFragment_MembersInjector implements MembersInjector<ManagePairedPcsFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public ManagePairedPcsFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<ManagePairedPcsFragment> create(Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new ManagePairedPcsFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(ManagePairedPcsFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  /**
   * Assigns the field directly, so the fragment's viewModelFactory must be visible to this
   * package. The static form also serves callers that already hold a factory.
   */
  public static void injectViewModelFactory(ManagePairedPcsFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }
}
