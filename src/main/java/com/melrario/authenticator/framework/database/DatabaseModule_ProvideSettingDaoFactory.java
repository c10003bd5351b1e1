/*
 * Supplies a SettingDao by passing an AppDatabase from databaseProvider to
 * DatabaseModule.provideSettingDao. Construction only stores the two collaborators, and every DAO
 * request goes through get() into the static provideSettingDao, which enforces a non-null result.
 */
package com.melrario.authenticator.framework.database;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.dao.SettingDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideSettingDaoFactory implements Factory<SettingDao> {
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideSettingDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public SettingDao get() {
    // The database is resolved on demand; if databaseProvider.get() throws, the failure propagates
    // unchanged to whoever requested the DAO.
    return provideSettingDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideSettingDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideSettingDaoFactory(module, databaseProvider);
  }

  public static SettingDao provideSettingDao(DatabaseModule instance, AppDatabase database) {
    // A null DAO from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideSettingDao(database));
  }
}
