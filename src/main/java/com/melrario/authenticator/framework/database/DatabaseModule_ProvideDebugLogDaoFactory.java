/*
 * Dagger factory that yields the DebugLogDao from DatabaseModule using the AppDatabase supplied by
 * its provider. get() resolves the database on each call and delegates to the static method, where
 * checkNotNullFromProvides turns a null DAO from the module into an immediate
 * NullPointerException.
 */
package com.melrario.authenticator.framework.database;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.dao.DebugLogDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideDebugLogDaoFactory implements Factory<DebugLogDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideDebugLogDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public DebugLogDao get() {
    return provideDebugLogDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideDebugLogDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideDebugLogDaoFactory(module, databaseProvider);
  }

  public static DebugLogDao provideDebugLogDao(DatabaseModule instance, AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideDebugLogDao(database));
  }
}
