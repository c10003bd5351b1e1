/*
 * Supplies a SecurityKeyLicenseDao by passing the AppDatabase from databaseProvider to
 * DatabaseModule.provideSecurityKeyLicenseDao. create() and the constructor only store the module
 * and provider, so no database is opened until get() runs.
 */
package com.melrario.authenticator.framework.database;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.dao.SecurityKeyLicenseDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideSecurityKeyLicenseDaoFactory implements Factory<SecurityKeyLicenseDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideSecurityKeyLicenseDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SecurityKeyLicenseDao get() {
    // The provider is resolved here rather than in the constructor, so building the factory stays
    // cheap and the database lookup is deferred until a DAO is requested.
    return provideSecurityKeyLicenseDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideSecurityKeyLicenseDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideSecurityKeyLicenseDaoFactory(module, databaseProvider);
  }

  public static SecurityKeyLicenseDao provideSecurityKeyLicenseDao(DatabaseModule instance,
      AppDatabase database) {
    // A null return from the module method becomes an immediate NullPointerException here instead
    // of a later failure wherever the DAO is used.
    return Preconditions.checkNotNullFromProvides(instance.provideSecurityKeyLicenseDao(database));
  }
}
