/*
 * Produces a SettingRepository from a SettingDao by way of DataSourceModule. get() resolves the
 * DAO when called and delegates to the static helper, which throws NullPointerException if the
 * module returns null.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.SettingRepository;
import com.melrario.authenticator.data.source.local.dao.SettingDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvideSettingRepositoryFactory implements Factory<SettingRepository> {
  private final DataSourceModule module;

  private final Provider<SettingDao> daoProvider;

  public DataSourceModule_ProvideSettingRepositoryFactory(DataSourceModule module, Provider<SettingDao> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  @Override
  public SettingRepository get() {
    // Each call resolves daoProvider again and makes a new module call; no result is kept here.
    return provideSettingRepository(module, daoProvider.get());
  }

  public static DataSourceModule_ProvideSettingRepositoryFactory create(DataSourceModule module, Provider<SettingDao> daoProvider) {
    return new DataSourceModule_ProvideSettingRepositoryFactory(module, daoProvider);
  }

  public static SettingRepository provideSettingRepository(DataSourceModule instance, SettingDao dao) {
    return Preconditions.checkNotNullFromProvides(instance.provideSettingRepository(dao));
  }
}
