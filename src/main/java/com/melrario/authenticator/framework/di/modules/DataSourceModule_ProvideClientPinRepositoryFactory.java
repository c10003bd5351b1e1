package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.ClientPinRepository;
import com.melrario.authenticator.data.source.local.dao.ClientPinDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ClientPinRepository by calling DataSourceModule.provideClientPinRepository with the
 * ClientPinDao taken from its provider.
 */
public final class DataSourceModule_ProvideClientPinRepositoryFactory implements Factory<ClientPinRepository> {
  private final DataSourceModule module;

  private final Provider<ClientPinDao> daoProvider;

  public DataSourceModule_ProvideClientPinRepositoryFactory(DataSourceModule module, Provider<ClientPinDao> daoProvider) {
    this.module = module;
    this.daoProvider = daoProvider;
  }

  /**
   * Each call fetches a DAO and builds through the module again, and nothing is cached here.
   */
  @Override
  public ClientPinRepository get() {
    return provideClientPinRepository(module, daoProvider.get());
  }

  /**
   * Only the provider is stored, so the DAO is not resolved before get() runs.
   */
  public static DataSourceModule_ProvideClientPinRepositoryFactory create(DataSourceModule module, Provider<ClientPinDao> daoProvider) {
    return new DataSourceModule_ProvideClientPinRepositoryFactory(module, daoProvider);
  }

  /**
   * Static form for callers holding the DAO directly. A null from the module raises a
   * NullPointerException in checkNotNullFromProvides.
   */
  public static ClientPinRepository provideClientPinRepository(DataSourceModule instance, ClientPinDao dao) {
    return Preconditions.checkNotNullFromProvides(instance.provideClientPinRepository(dao));
  }
}
