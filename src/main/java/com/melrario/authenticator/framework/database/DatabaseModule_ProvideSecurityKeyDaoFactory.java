/*
 * Supplies a SecurityKeyDao to the Dagger graph by handing an AppDatabase, taken from a provider,
 * to DatabaseModule.provideSecurityKeyDao. The instance method get() and the static helper share
 * one path, so both the graph and direct callers get the same null check.
 */
package com.melrario.authenticator.framework.database;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideSecurityKeyDaoFactory implements Factory<SecurityKeyDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideSecurityKeyDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  /**
   * The database is asked for again on every call; whether the same AppDatabase comes back depends
   * on how databaseProvider is scoped, not on this class.
   */
  @Override
  public SecurityKeyDao get() {
    return provideSecurityKeyDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideSecurityKeyDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideSecurityKeyDaoFactory(module, databaseProvider);
  }

  public static SecurityKeyDao provideSecurityKeyDao(DatabaseModule instance,
      AppDatabase database) {
    // checkNotNullFromProvides throws a NullPointerException if the module returns null, so a null
    // DAO never reaches an injection site.
    return Preconditions.checkNotNullFromProvides(instance.provideSecurityKeyDao(database));
  }
}
