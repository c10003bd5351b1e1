/*
 * Supplies LoggerHelper objects to Dagger from five stored Providers: a coroutine scope, the
 * repositories for debug logs, paired PCs and security keys, and the secure shared preferences.
 * get() resolves them in that order on each call and passes them to newInstance, which invokes the
 * LoggerHelper constructor. create does nothing more than package the Providers into a new
 * factory.
 */
package com.melrario.authenticator.app.logger;

import com.melrario.authenticator.data.DebugLogRepository;
import com.melrario.authenticator.data.PairedPcRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class LoggerHelper_Factory implements Factory<LoggerHelper> {
  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<DebugLogRepository> debugLogRepositoryProvider;

  private final Provider<PairedPcRepository> pairedPcRepositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  public LoggerHelper_Factory(Provider<CoroutineScope> applicationScopeProvider,
      Provider<DebugLogRepository> debugLogRepositoryProvider,
      Provider<PairedPcRepository> pairedPcRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.applicationScopeProvider = applicationScopeProvider;
    this.debugLogRepositoryProvider = debugLogRepositoryProvider;
    this.pairedPcRepositoryProvider = pairedPcRepositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  @Override
  public LoggerHelper get() {
    // Nothing is cached, so every get() resolves all five Providers and constructs a new
    // LoggerHelper. If any Provider throws, no helper is built.
    return newInstance(applicationScopeProvider.get(), debugLogRepositoryProvider.get(), pairedPcRepositoryProvider.get(), securityKeyRepositoryProvider.get(), secureSharedPreferencesProvider.get());
  }

  public static LoggerHelper_Factory create(
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<DebugLogRepository> debugLogRepositoryProvider,
      Provider<PairedPcRepository> pairedPcRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new LoggerHelper_Factory(applicationScopeProvider, debugLogRepositoryProvider, pairedPcRepositoryProvider, securityKeyRepositoryProvider, secureSharedPreferencesProvider);
  }

  /**
   * Lets callers build a LoggerHelper from dependencies they have already resolved, without any
   * Provider. The arguments reach the constructor in the same order they are declared here.
   */
  public static LoggerHelper newInstance(CoroutineScope applicationScope,
      DebugLogRepository debugLogRepository, PairedPcRepository pairedPcRepository,
      SecurityKeyRepository securityKeyRepository,
      SecureSharedPreferences secureSharedPreferences) {
    return new LoggerHelper(applicationScope, debugLogRepository, pairedPcRepository, securityKeyRepository, secureSharedPreferences);
  }
}
