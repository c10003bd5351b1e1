/*
 * Dagger factory that yields the Fido2RpDao from DatabaseModule using the AppDatabase from its
 * provider. get() fetches the database on each call and delegates to the static method, which
 * calls the module and rejects a null DAO through checkNotNullFromProvides.
 */
package com.melrario.authenticator.framework.database;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2RpDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideFido2RpDaoFactory implements Factory<Fido2RpDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideFido2RpDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Fido2RpDao get() {
    return provideFido2RpDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideFido2RpDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideFido2RpDaoFactory(module, databaseProvider);
  }

  public static Fido2RpDao provideFido2RpDao(DatabaseModule instance, AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideFido2RpDao(database));
  }
}
