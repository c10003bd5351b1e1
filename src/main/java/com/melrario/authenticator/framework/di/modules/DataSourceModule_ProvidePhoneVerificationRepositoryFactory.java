/*
 * Supplies a PhoneVerificationRepository built by DataSourceModule from a NotifyService. The
 * constructor stores the module and the service Provider. get() resolves the service and hands
 * both to the static helper, which performs the module call and the null check.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.PhoneVerificationRepository;
import com.melrario.authenticator.framework.network.NotifyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataSourceModule_ProvidePhoneVerificationRepositoryFactory implements Factory<PhoneVerificationRepository> {
  private final DataSourceModule module;

  private final Provider<NotifyService> serviceProvider;

  public DataSourceModule_ProvidePhoneVerificationRepositoryFactory(DataSourceModule module, Provider<NotifyService> serviceProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PhoneVerificationRepository get() {
    return providePhoneVerificationRepository(module, serviceProvider.get());
  }

  public static DataSourceModule_ProvidePhoneVerificationRepositoryFactory create(DataSourceModule module, Provider<NotifyService> serviceProvider) {
    return new DataSourceModule_ProvidePhoneVerificationRepositoryFactory(module, serviceProvider);
  }

  /**
   * Shared by get() and by any caller with a resolved NotifyService; throws NullPointerException
   * when the module returns null.
   */
  public static PhoneVerificationRepository providePhoneVerificationRepository(DataSourceModule instance, NotifyService service) {
    return Preconditions.checkNotNullFromProvides(instance.providePhoneVerificationRepository(service));
  }
}
