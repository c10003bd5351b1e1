/*
 * Supplies a LoggerHelper by resolving five dependencies and handing them to
 * UtilsModule.provideLoggerHelper: an application CoroutineScope, the debug-log, paired-PC and
 * security-key repositories, and SecureSharedPreferences. The constructor only stores the
 * providers, and nothing is resolved until get() runs. Each get() resolves all five again before
 * calling the module. The static provideLoggerHelper makes the same module call with instances the
 * caller already holds, and rejects a null result.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.app.logger.LoggerHelper;
import com.melrario.authenticator.data.DebugLogRepository;
import com.melrario.authenticator.data.PairedPcRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class UtilsModule_ProvideLoggerHelperFactory implements Factory<LoggerHelper> {
  private final UtilsModule module;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<DebugLogRepository> debugLogRepositoryProvider;

  private final Provider<PairedPcRepository> pairedPcRepositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  /**
   * The providers are stored without being called, so building the factory creates no repository
   * and no scope.
   */
  public UtilsModule_ProvideLoggerHelperFactory(UtilsModule module, Provider<CoroutineScope> applicationScopeProvider, Provider<DebugLogRepository> debugLogRepositoryProvider, Provider<PairedPcRepository> pairedPcRepositoryProvider, Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.module = module;
    this.applicationScopeProvider = applicationScopeProvider;
    this.debugLogRepositoryProvider = debugLogRepositoryProvider;
    this.pairedPcRepositoryProvider = pairedPcRepositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  @Override
  public LoggerHelper get() {
    // The arguments are evaluated left to right, so if an earlier provider throws, the later ones
    // are never resolved and the module is never called.
    return provideLoggerHelper(module, applicationScopeProvider.get(), debugLogRepositoryProvider.get(), pairedPcRepositoryProvider.get(), securityKeyRepositoryProvider.get(), secureSharedPreferencesProvider.get());
  }

  /**
   * Does the same as the constructor; it lets the injector build the factory through a static
   * call.
   */
  public static UtilsModule_ProvideLoggerHelperFactory create(UtilsModule module, Provider<CoroutineScope> applicationScopeProvider, Provider<DebugLogRepository> debugLogRepositoryProvider, Provider<PairedPcRepository> pairedPcRepositoryProvider, Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new UtilsModule_ProvideLoggerHelperFactory(module, applicationScopeProvider, debugLogRepositoryProvider, pairedPcRepositoryProvider, securityKeyRepositoryProvider, secureSharedPreferencesProvider);
  }

  public static LoggerHelper provideLoggerHelper(UtilsModule instance, CoroutineScope applicationScope, DebugLogRepository debugLogRepository, PairedPcRepository pairedPcRepository, SecurityKeyRepository securityKeyRepository, SecureSharedPreferences secureSharedPreferences) {
    // A null result throws NullPointerException, because the binding is not marked nullable.
    return Preconditions.checkNotNullFromProvides(instance.provideLoggerHelper(applicationScope, debugLogRepository, pairedPcRepository, securityKeyRepository, secureSharedPreferences));
  }
}
