/*
 * Dagger factory that yields the Fido2CredentialDao from DatabaseModule using the AppDatabase from
 * its provider. get() resolves the database on every call before delegating to the static method.
 * There, checkNotNullFromProvides makes a null result from the module fail at once with a
 * NullPointerException.
 */
package com.melrario.authenticator.framework.database;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2CredentialDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideFido2CredentialDaoFactory implements Factory<Fido2CredentialDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideFido2CredentialDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Fido2CredentialDao get() {
    return provideFido2CredentialDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideFido2CredentialDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideFido2CredentialDaoFactory(module, databaseProvider);
  }

  public static Fido2CredentialDao provideFido2CredentialDao(DatabaseModule instance,
      AppDatabase database) {
    // Same null guard as the other DAO factories; the module must always return a DAO.
    return Preconditions.checkNotNullFromProvides(instance.provideFido2CredentialDao(database));
  }
}
