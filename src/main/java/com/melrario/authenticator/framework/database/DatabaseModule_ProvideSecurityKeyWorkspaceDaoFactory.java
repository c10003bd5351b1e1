/*
 * Supplies a SecurityKeyWorkspaceDao by delegating to
 * DatabaseModule.provideSecurityKeyWorkspaceDao with a database drawn from a provider. get() and
 * the static provideSecurityKeyWorkspaceDao form one path, and the static method can also be
 * called directly with an explicit module and database.
 */
package com.melrario.authenticator.framework.database;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyWorkspaceDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideSecurityKeyWorkspaceDaoFactory implements Factory<SecurityKeyWorkspaceDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideSecurityKeyWorkspaceDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SecurityKeyWorkspaceDao get() {
    // Each call fetches the database and asks the module for a DAO, so this factory itself holds
    // no cached DAO between calls.
    return provideSecurityKeyWorkspaceDao(module, databaseProvider.get());
  }

  /**
   * The static create mirrors the constructor so callers can build the factory without naming it
   * with new.
   */
  public static DatabaseModule_ProvideSecurityKeyWorkspaceDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideSecurityKeyWorkspaceDaoFactory(module, databaseProvider);
  }

  public static SecurityKeyWorkspaceDao provideSecurityKeyWorkspaceDao(DatabaseModule instance,
      AppDatabase database) {
    // Fails fast with a NullPointerException when the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSecurityKeyWorkspaceDao(database));
  }
}
