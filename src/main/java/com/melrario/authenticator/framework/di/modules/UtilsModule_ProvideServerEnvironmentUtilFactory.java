/*
 * Passes SecureSharedPreferences to UtilsModule.provideServerEnvironmentUtil, which yields a
 * ServerAddressUtil. NetworkModule_ProvideHostSelectionInterceptorFactory takes that same type to
 * build its interceptor.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.util.ServerAddressUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideServerEnvironmentUtilFactory implements Factory<ServerAddressUtil> {
  private final UtilsModule module;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  public UtilsModule_ProvideServerEnvironmentUtilFactory(UtilsModule module, Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.module = module;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  @Override
  public ServerAddressUtil get() {
    // The preferences are resolved on every get(), before the module method runs.
    return provideServerEnvironmentUtil(module, secureSharedPreferencesProvider.get());
  }

  public static UtilsModule_ProvideServerEnvironmentUtilFactory create(UtilsModule module, Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new UtilsModule_ProvideServerEnvironmentUtilFactory(module, secureSharedPreferencesProvider);
  }

  public static ServerAddressUtil provideServerEnvironmentUtil(UtilsModule instance, SecureSharedPreferences secureSharedPreferences) {
    // A null ServerAddressUtil from the module throws NullPointerException, so a host-selection
    // interceptor is never built on null from this path.
    return Preconditions.checkNotNullFromProvides(instance.provideServerEnvironmentUtil(secureSharedPreferences));
  }
}
