/*
 * Sets PairedPcBottomSheetFragment's viewModel field from a stored provider of PairedPcViewModel,
 * so unlike the factory-based injectors the fragment receives a view model object directly.
 */
package com.melrario.authenticator.presentation.pairedPc;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PairedPcBottomSheetFragment_MembersInjector implements MembersInjector<PairedPcBottomSheetFragment> {
  private final Provider<PairedPcViewModel> viewModelProvider;

  public PairedPcBottomSheetFragment_MembersInjector(Provider<PairedPcViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<PairedPcBottomSheetFragment> create(Provider<PairedPcViewModel> viewModelProvider) {
    return new PairedPcBottomSheetFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(PairedPcBottomSheetFragment instance) {
    // Calls the provider once per injection, and whether repeated injections share one
    // PairedPcViewModel depends on how that provider is bound.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(PairedPcBottomSheetFragment instance, PairedPcViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
