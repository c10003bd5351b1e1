/*
 * Dagger factory that yields the Fido2AccountDao from DatabaseModule using the AppDatabase from
 * its provider. Each get() looks up the database and calls the static provide method. That method
 * invokes the module and uses checkNotNullFromProvides, so a null DAO fails fast with a
 * NullPointerException.
 */
package com.melrario.authenticator.framework.database;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2AccountDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideFido2AccountDaoFactory implements Factory<Fido2AccountDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideFido2AccountDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Fido2AccountDao get() {
    return provideFido2AccountDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideFido2AccountDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideFido2AccountDaoFactory(module, databaseProvider);
  }

  public static Fido2AccountDao provideFido2AccountDao(DatabaseModule instance,
      AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideFido2AccountDao(database));
  }
}
