/*
 * Supplies the CredentialsPrivateKeySharedPreferences object by calling the provide method of a
 * stored DataSourceModule and rejecting a null result. get() forwards to the static helper, which
 * makes the call and the null check, so both paths behave the same.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.source.local.CredentialsPrivateKeySharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataSourceModule_ProvideCredentialsPrivateKeySharedPreferencesFactory implements Factory<CredentialsPrivateKeySharedPreferences> {
  private final DataSourceModule module;

  public DataSourceModule_ProvideCredentialsPrivateKeySharedPreferencesFactory(DataSourceModule module) {
    this.module = module;
  }

  @Override
  public CredentialsPrivateKeySharedPreferences get() {
    return provideCredentialsPrivateKeySharedPreferences(module);
  }

  public static DataSourceModule_ProvideCredentialsPrivateKeySharedPreferencesFactory create(DataSourceModule module) {
    return new DataSourceModule_ProvideCredentialsPrivateKeySharedPreferencesFactory(module);
  }

  /**
   * Throws NullPointerException if the module method returns null, so callers never receive null.
   */
  public static CredentialsPrivateKeySharedPreferences provideCredentialsPrivateKeySharedPreferences(DataSourceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCredentialsPrivateKeySharedPreferences());
  }
}
