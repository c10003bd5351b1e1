/*
 * Builds a DebugLogRepository from a DebugLogDao by passing the DAO to the DataSourceModule
 * provide method. The DAO is fetched from its Provider only when get() runs, and the result is
 * null-checked before it is returned.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.DebugLogRepository;
import com.melrario.authenticator.data.source.local.dao.DebugLogDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideDebugLogRepositoryFactory implements Factory<DebugLogRepository> {
  private final DataSourceModule module;

  private final Provider<DebugLogDao> daoProvider;

  public DataSourceModule_ProvideDebugLogRepositoryFactory(DataSourceModule module, Provider<DebugLogDao> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  @Override
  public DebugLogRepository get() {
    // Each call asks daoProvider for a DAO and calls the module again; the factory keeps no copy
    // of the result.
    return provideDebugLogRepository(module, daoProvider.get());
  }

  public static DataSourceModule_ProvideDebugLogRepositoryFactory create(DataSourceModule module, Provider<DebugLogDao> daoProvider) {
    return new DataSourceModule_ProvideDebugLogRepositoryFactory(module, daoProvider);
  }

  public static DebugLogRepository provideDebugLogRepository(DataSourceModule instance, DebugLogDao dao) {
    return Preconditions.checkNotNullFromProvides(instance.provideDebugLogRepository(dao));
  }
}
