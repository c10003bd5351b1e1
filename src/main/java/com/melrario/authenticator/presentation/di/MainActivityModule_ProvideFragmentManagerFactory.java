/*
 * Supplies the FragmentManager tied to MainActivity. Each get fetches the activity from the stored
 * provider and hands it to MainActivityModule.provideFragmentManager through the static
 * provideFragmentManager. The module chooses the actual manager.
 */
package com.melrario.authenticator.presentation.di;

import androidx.fragment.app.FragmentManager;

import com.melrario.authenticator.presentation.main.MainActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MainActivityModule_ProvideFragmentManagerFactory implements Factory<FragmentManager> {
  private final MainActivityModule module;

  private final Provider<MainActivity> activityProvider;

  public MainActivityModule_ProvideFragmentManagerFactory(MainActivityModule module,
      Provider<MainActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public FragmentManager get() {
    return provideFragmentManager(module, activityProvider.get());
  }

  public static MainActivityModule_ProvideFragmentManagerFactory create(MainActivityModule module,
      Provider<MainActivity> activityProvider) {
    return new MainActivityModule_ProvideFragmentManagerFactory(module, activityProvider);
  }

  public static FragmentManager provideFragmentManager(MainActivityModule instance,
      MainActivity activity) {
    // A null result from the module causes checkNotNullFromProvides to throw a
    // NullPointerException, so injection fails early.
    return Preconditions.checkNotNullFromProvides(instance.provideFragmentManager(activity));
  }
}
