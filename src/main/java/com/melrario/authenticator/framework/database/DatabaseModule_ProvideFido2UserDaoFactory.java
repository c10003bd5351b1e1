/*
 * Dagger factory that yields the Fido2UserDao from DatabaseModule using the AppDatabase from its
 * provider. Each get() resolves the database and routes through the static method. There,
 * checkNotNullFromProvides throws NullPointerException if the module returns null.
 */
package com.melrario.authenticator.framework.database;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2UserDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideFido2UserDaoFactory implements Factory<Fido2UserDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideFido2UserDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public Fido2UserDao get() {
    return provideFido2UserDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideFido2UserDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideFido2UserDaoFactory(module, databaseProvider);
  }

  public static Fido2UserDao provideFido2UserDao(DatabaseModule instance, AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideFido2UserDao(database));
  }
}
