package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.gate.remoteHSM.createkey.CreateKeyDataSource;
import com.melrario.authenticator.framework.network.SKMService;
import com.melrario.authenticator.framework.network.mapper.CreateKeyMapper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a CreateKeyDataSource by calling DataSourceModule.provideCreateKey with an SKMService
 * and a CreateKeyMapper, each taken from its own provider.
 */
public final class DataSourceModule_ProvideCreateKeyFactory implements Factory<CreateKeyDataSource> {
  private final DataSourceModule module;

  private final Provider<SKMService> serviceProvider;

  private final Provider<CreateKeyMapper> mapperProvider;

  public DataSourceModule_ProvideCreateKeyFactory(DataSourceModule module, Provider<SKMService> serviceProvider, Provider<CreateKeyMapper> mapperProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.mapperProvider = mapperProvider;
  }

  /**
   * Both providers are read on every call, the service first and then the mapper, and the module
   * is called again each time.
   */
  @Override
  public CreateKeyDataSource get() {
    return provideCreateKey(module, serviceProvider.get(), mapperProvider.get());
  }

  /**
   * Holds both providers unresolved, so neither dependency is obtained until get() runs.
   */
  public static DataSourceModule_ProvideCreateKeyFactory create(DataSourceModule module, Provider<SKMService> serviceProvider, Provider<CreateKeyMapper> mapperProvider) {
    return new DataSourceModule_ProvideCreateKeyFactory(module, serviceProvider, mapperProvider);
  }

  /**
   * Static form for callers holding both dependencies. checkNotNullFromProvides throws a
   * NullPointerException if the module returns null.
   */
  public static CreateKeyDataSource provideCreateKey(DataSourceModule instance, SKMService service, CreateKeyMapper mapper) {
    return Preconditions.checkNotNullFromProvides(instance.provideCreateKey(service, mapper));
  }
}
