package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.ActivityLogRepository;
import com.melrario.authenticator.data.source.local.dao.ActivityLogDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies an ActivityLogRepository by calling DataSourceModule.provideActivityLogRepository with
 * an ActivityLogDao taken from its provider.
 */
public final class DataSourceModule_ProvideActivityLogRepositoryFactory implements Factory<ActivityLogRepository> {
  private final DataSourceModule module;

  private final Provider<ActivityLogDao> daoProvider;

  public DataSourceModule_ProvideActivityLogRepositoryFactory(DataSourceModule module, Provider<ActivityLogDao> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  /**
   * Each call fetches a DAO and calls the module again, and nothing is cached here.
   */
  @Override
  public ActivityLogRepository get() {
    return provideActivityLogRepository(module, daoProvider.get());
  }

  /**
   * create takes a provider, so the DAO is not resolved until get() runs.
   */
  public static DataSourceModule_ProvideActivityLogRepositoryFactory create(DataSourceModule module, Provider<ActivityLogDao> daoProvider) {
    return new DataSourceModule_ProvideActivityLogRepositoryFactory(module, daoProvider);
  }

  /**
   * Static form for callers that already hold a DAO. checkNotNullFromProvides throws a
   * NullPointerException if the module returns null.
   */
  public static ActivityLogRepository provideActivityLogRepository(DataSourceModule instance, ActivityLogDao dao) {
    return Preconditions.checkNotNullFromProvides(instance.provideActivityLogRepository(dao));
  }
}
