/*
 * Supplies GuidesSharedPreferences from DataSourceModule with no other dependencies. get() calls
 * the module through the static helper, which turns a null result into a NullPointerException.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.source.local.GuidesSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataSourceModule_ProvideGuidesSharedPreferencesFactory implements Factory<GuidesSharedPreferences> {
  private final DataSourceModule module;

  public DataSourceModule_ProvideGuidesSharedPreferencesFactory(DataSourceModule module) {
    this.module = module;
  }

  /**
   * No instance is cached here, so every call reaches the module method again.
   */
  @Override
  public GuidesSharedPreferences get() {
    return provideGuidesSharedPreferences(module);
  }

  public static DataSourceModule_ProvideGuidesSharedPreferencesFactory create(DataSourceModule module) {
    return new DataSourceModule_ProvideGuidesSharedPreferencesFactory(module);
  }

  public static GuidesSharedPreferences provideGuidesSharedPreferences(DataSourceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGuidesSharedPreferences());
  }
}
