/*
 * Dagger factory that yields the ClientPinDao from DatabaseModule using the AppDatabase from its
 * provider. Each get() resolves the database and routes through the static method. If the module
 * returns null, checkNotNullFromProvides turns that into an immediate NullPointerException.
 */
package com.melrario.authenticator.framework.database;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.dao.ClientPinDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideClientPinDaoFactory implements Factory<ClientPinDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideClientPinDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ClientPinDao get() {
    return provideClientPinDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideClientPinDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideClientPinDaoFactory(module, databaseProvider);
  }

  /**
   * Usable without a factory instance when the module and database are already at hand.
   */
  public static ClientPinDao provideClientPinDao(DatabaseModule instance, AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideClientPinDao(database));
  }
}
