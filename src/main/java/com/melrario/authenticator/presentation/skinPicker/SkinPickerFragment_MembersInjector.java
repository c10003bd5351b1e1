/*
 * Sets the viewModelFactory field of a SkinPickerFragment that already exists, from a Provider
 * given at creation. injectMembers resolves the Provider on each call and passes the result to the
 * static setter, which can also be called directly with a factory already in hand.
 */
package com.melrario.authenticator.presentation.skinPicker;

import com.melrario.authenticator.app.help.ViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SkinPickerFragment_MembersInjector implements MembersInjector<SkinPickerFragment> {
  private final Provider<ViewModelFactory> viewModelFactoryProvider;

  public SkinPickerFragment_MembersInjector(Provider<ViewModelFactory> viewModelFactoryProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
  }

  public static MembersInjector<SkinPickerFragment> create(Provider<ViewModelFactory> viewModelFactoryProvider) {
    return new SkinPickerFragment_MembersInjector(viewModelFactoryProvider);
  }

  @Override
  public void injectMembers(SkinPickerFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
  }

  public static void injectViewModelFactory(SkinPickerFragment instance, ViewModelFactory viewModelFactory) {
    // Plain field write, so the fragment's viewModelFactory must be visible from this package.
    instance.viewModelFactory = viewModelFactory;
  }
}
