/*
 * Dagger factory that yields the SecurityKeyConfigDao from DatabaseModule using the AppDatabase
 * supplied by its provider. Every get() resolves the database afresh and hands it, with the held
 * module, to the static provide method. That method calls the module and passes the result through
 * checkNotNullFromProvides, so a null DAO fails immediately with a NullPointerException.
 */
package com.melrario.authenticator.framework.database;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyConfigDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideSecurityKeyConfigDaoFactory implements Factory<SecurityKeyConfigDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideSecurityKeyConfigDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SecurityKeyConfigDao get() {
    return provideSecurityKeyConfigDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideSecurityKeyConfigDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideSecurityKeyConfigDaoFactory(module, databaseProvider);
  }

  /**
   * Static form lets callers holding a module and database obtain the DAO without building a
   * factory.
   */
  public static SecurityKeyConfigDao provideSecurityKeyConfigDao(DatabaseModule instance,
      AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideSecurityKeyConfigDao(database));
  }
}
