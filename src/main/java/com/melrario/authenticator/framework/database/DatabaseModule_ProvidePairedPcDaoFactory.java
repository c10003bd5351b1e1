/*
 * Dagger factory that yields the PairedPcDao from DatabaseModule using the AppDatabase from its
 * provider. get() resolves the database on each call and delegates to the static method, which
 * calls the module and rejects a null DAO through checkNotNullFromProvides.
 */
package com.melrario.authenticator.framework.database;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.dao.PairedPcDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvidePairedPcDaoFactory implements Factory<PairedPcDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvidePairedPcDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public PairedPcDao get() {
    return providePairedPcDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvidePairedPcDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvidePairedPcDaoFactory(module, databaseProvider);
  }

  public static PairedPcDao providePairedPcDao(DatabaseModule instance, AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.providePairedPcDao(database));
  }
}
