/*
 * Dagger factory that produces the AppDatabase that every DAO factory here depends on. It keeps
 * the module instance plus providers for the Application, an application-wide CoroutineScope and
 * SecureSharedPreferences. get() resolves all three on each call and passes them, in that order,
 * to the module's provideDatabase. A null result is rejected by checkNotNullFromProvides. Because
 * the DAO factories call this provider on each get(), how often a database is built depends on how
 * this factory is scoped when the graph is wired.
 */
package com.melrario.authenticator.framework.database;

import android.app.Application;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class DatabaseModule_ProvideDatabaseFactory implements Factory<AppDatabase> {
  private final DatabaseModule module;

  private final Provider<Application> applicationProvider;

  /**
   * Coroutine scope handed to the module's database builder together with the application.
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  /**
   * Secure preferences are resolved before the database exists, so they cannot depend on
   * AppDatabase without forming a cycle.
   */
  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  public DatabaseModule_ProvideDatabaseFactory(DatabaseModule module,
      Provider<Application> applicationProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  @Override
  public AppDatabase get() {
    // Argument order must match the module method: application, scope, secure preferences.
    return provideDatabase(module, applicationProvider.get(), applicationScopeProvider.get(), secureSharedPreferencesProvider.get());
  }

  public static DatabaseModule_ProvideDatabaseFactory create(DatabaseModule module,
      Provider<Application> applicationProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new DatabaseModule_ProvideDatabaseFactory(module, applicationProvider, applicationScopeProvider, secureSharedPreferencesProvider);
  }

  /**
   * Static entry that calls the module directly; a null database raises NullPointerException here,
   * before any DAO lookup.
   */
  public static AppDatabase provideDatabase(DatabaseModule instance, Application application,
      CoroutineScope applicationScope, SecureSharedPreferences secureSharedPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase(application, applicationScope, secureSharedPreferences));
  }
}
