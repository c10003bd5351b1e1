/*
 * Supplies SecureSharedPreferences by calling DataSourceModule with no arguments and null-checking
 * what comes back; get() and the static helper share that one path.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.source.local.SecureSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataSourceModule_ProvideSecureSharedPreferencesFactory implements Factory<SecureSharedPreferences> {
  private final DataSourceModule module;

  public DataSourceModule_ProvideSecureSharedPreferencesFactory(DataSourceModule module) {
    this.module = module;
  }

  @Override
  public SecureSharedPreferences get() {
    return provideSecureSharedPreferences(module);
  }

  public static DataSourceModule_ProvideSecureSharedPreferencesFactory create(DataSourceModule module) {
    return new DataSourceModule_ProvideSecureSharedPreferencesFactory(module);
  }

  /**
   * Throws NullPointerException if the module method returns null, so get() never returns null.
   */
  public static SecureSharedPreferences provideSecureSharedPreferences(DataSourceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideSecureSharedPreferences());
  }
}
