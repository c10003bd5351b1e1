/*
 * Supplies the FragmentManager for the paired-PC management screen. get obtains a
 * ManagePairedPcsFragment from the stored provider and passes it, with the stored
 * PairedPcFragmentModule, to the static provideFragmentManager. That method calls the module and
 * checks the result.
 */
package com.melrario.authenticator.presentation.di;

import androidx.fragment.app.FragmentManager;

import com.melrario.authenticator.presentation.managePairedPcs.ManagePairedPcsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class PairedPcFragmentModule_ProvideFragmentManagerFactory implements Factory<FragmentManager> {
  private final PairedPcFragmentModule module;

  private final Provider<ManagePairedPcsFragment> fragmentProvider;

  public PairedPcFragmentModule_ProvideFragmentManagerFactory(PairedPcFragmentModule module,
      Provider<ManagePairedPcsFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FragmentManager get() {
    return provideFragmentManager(module, fragmentProvider.get());
  }

  public static PairedPcFragmentModule_ProvideFragmentManagerFactory create(
      PairedPcFragmentModule module, Provider<ManagePairedPcsFragment> fragmentProvider) {
    return new PairedPcFragmentModule_ProvideFragmentManagerFactory(module, fragmentProvider);
  }

  public static FragmentManager provideFragmentManager(PairedPcFragmentModule instance,
      ManagePairedPcsFragment fragment) {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so
    // callers can rely on a non-null manager.
    return Preconditions.checkNotNullFromProvides(instance.provideFragmentManager(fragment));
  }
}
