/*
 * Supplies the FragmentManager for the credentials screen. It delegates to
 * CredentialsFragmentModule.provideFragmentManager, using the CredentialsFragment obtained from
 * the stored provider. get resolves the fragment first and then calls the static
 * provideFragmentManager, so the module decides which manager is returned.
 */
package com.melrario.authenticator.presentation.di;

import androidx.fragment.app.FragmentManager;

import com.melrario.authenticator.presentation.credentials.CredentialsFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CredentialsFragmentModule_ProvideFragmentManagerFactory implements Factory<FragmentManager> {
  private final CredentialsFragmentModule module;

  private final Provider<CredentialsFragment> fragmentProvider;

  public CredentialsFragmentModule_ProvideFragmentManagerFactory(CredentialsFragmentModule module,
      Provider<CredentialsFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FragmentManager get() {
    return provideFragmentManager(module, fragmentProvider.get());
  }

  public static CredentialsFragmentModule_ProvideFragmentManagerFactory create(
      CredentialsFragmentModule module, Provider<CredentialsFragment> fragmentProvider) {
    return new CredentialsFragmentModule_ProvideFragmentManagerFactory(module, fragmentProvider);
  }

  public static FragmentManager provideFragmentManager(CredentialsFragmentModule instance,
      CredentialsFragment fragment) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // manager never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideFragmentManager(fragment));
  }
}
