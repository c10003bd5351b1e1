/*
 * Supplies the FragmentManager for the home screen. Each get resolves a HomeFragment from the
 * stored provider and passes it to HomeFragmentModule.provideFragmentManager through the static
 * helper. Which manager comes back is decided in the module.
 */
package com.melrario.authenticator.presentation.di;

import androidx.fragment.app.FragmentManager;

import com.melrario.authenticator.presentation.home.HomeFragment;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeFragmentModule_ProvideFragmentManagerFactory implements Factory<FragmentManager> {
  private final HomeFragmentModule module;

  private final Provider<HomeFragment> fragmentProvider;

  public HomeFragmentModule_ProvideFragmentManagerFactory(HomeFragmentModule module,
      Provider<HomeFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public FragmentManager get() {
    return provideFragmentManager(module, fragmentProvider.get());
  }

  public static HomeFragmentModule_ProvideFragmentManagerFactory create(HomeFragmentModule module,
      Provider<HomeFragment> fragmentProvider) {
    return new HomeFragmentModule_ProvideFragmentManagerFactory(module, fragmentProvider);
  }

  public static FragmentManager provideFragmentManager(HomeFragmentModule instance,
      HomeFragment fragment) {
    // If the module method returns null, checkNotNullFromProvides fails at once with a
    // NullPointerException instead of injecting null.
    return Preconditions.checkNotNullFromProvides(instance.provideFragmentManager(fragment));
  }
}
