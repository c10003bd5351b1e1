/*
 * Supplies the ExceptionInterceptor, which turns non-2xx responses into CallException, by calling
 * NetworkModule.provideExceptionInterceptor. It is one of the three interceptors that
 * NetworkModule_ProvideOkHttpClientFactory needs.
 */
package com.melrario.authenticator.framework.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideExceptionInterceptorFactory implements Factory<ExceptionInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideExceptionInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public ExceptionInterceptor get() {
    return provideExceptionInterceptor(module);
  }

  public static NetworkModule_ProvideExceptionInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideExceptionInterceptorFactory(module);
  }

  public static ExceptionInterceptor provideExceptionInterceptor(NetworkModule instance) {
    // A null interceptor from the module throws NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideExceptionInterceptor());
  }
}
