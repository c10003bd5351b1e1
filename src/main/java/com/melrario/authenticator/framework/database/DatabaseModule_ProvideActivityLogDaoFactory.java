/*
 * Dagger factory that yields the ActivityLogDao by calling DatabaseModule with the AppDatabase
 * taken from its provider. get() fetches the database on each call and delegates to the static
 * provide method. That method calls the module and passes the result through
 * checkNotNullFromProvides, so a null DAO fails with a NullPointerException at injection instead
 * of later.
 */
package com.melrario.authenticator.framework.database;

import com.melrario.authenticator.data.source.local.AppDatabase;
import com.melrario.authenticator.data.source.local.dao.ActivityLogDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DatabaseModule_ProvideActivityLogDaoFactory implements Factory<ActivityLogDao> {
  /**
   * Held as a plain instance rather than a Provider; the same module object serves every get().
   */
  private final DatabaseModule module;

  private final Provider<AppDatabase> databaseProvider;

  public DatabaseModule_ProvideActivityLogDaoFactory(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public ActivityLogDao get() {
    return provideActivityLogDao(module, databaseProvider.get());
  }

  public static DatabaseModule_ProvideActivityLogDaoFactory create(DatabaseModule module,
      Provider<AppDatabase> databaseProvider) {
    return new DatabaseModule_ProvideActivityLogDaoFactory(module, databaseProvider);
  }

  public static ActivityLogDao provideActivityLogDao(DatabaseModule instance,
      AppDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideActivityLogDao(database));
  }
}
