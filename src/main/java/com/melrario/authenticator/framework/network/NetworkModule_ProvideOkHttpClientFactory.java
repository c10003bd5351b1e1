/*
 * Supplies the OkHttpClient that the IDMPService, NotifyService and SKMService factories take. It
 * hands three interceptors to NetworkModule.provideOkHttpClient: a FixedHeadersInterceptor, the
 * ExceptionInterceptor and a HostSelectionInterceptor. The order in which they run inside the
 * client is set by that module method, not here. Each get() resolves the three providers in
 * declaration order and then calls the module.
 */
package com.melrario.authenticator.framework.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;

  private final Provider<FixedHeadersInterceptor> fixedHeadersInterceptorProvider;

  /**
   * This interceptor consumes the body of any non-2xx response and throws CallException carrying
   * the code, message and body.
   */
  private final Provider<ExceptionInterceptor> exceptionInterceptorProvider;

  private final Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider;

  public NetworkModule_ProvideOkHttpClientFactory(NetworkModule module, Provider<FixedHeadersInterceptor> fixedHeadersInterceptorProvider, Provider<ExceptionInterceptor> exceptionInterceptorProvider, Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider) {
    this.module = module;
    this.fixedHeadersInterceptorProvider = fixedHeadersInterceptorProvider;
    this.exceptionInterceptorProvider = exceptionInterceptorProvider;
    this.hostSelectionInterceptorProvider = hostSelectionInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, fixedHeadersInterceptorProvider.get(), exceptionInterceptorProvider.get(), hostSelectionInterceptorProvider.get());
  }

  public static NetworkModule_ProvideOkHttpClientFactory create(NetworkModule module, Provider<FixedHeadersInterceptor> fixedHeadersInterceptorProvider, Provider<ExceptionInterceptor> exceptionInterceptorProvider, Provider<HostSelectionInterceptor> hostSelectionInterceptorProvider) {
    return new NetworkModule_ProvideOkHttpClientFactory(module, fixedHeadersInterceptorProvider, exceptionInterceptorProvider, hostSelectionInterceptorProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule instance, FixedHeadersInterceptor fixedHeadersInterceptor, ExceptionInterceptor exceptionInterceptor, HostSelectionInterceptor hostSelectionInterceptor) {
    // A null client would reach every service factory, so it is rejected here with
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClient(fixedHeadersInterceptor, exceptionInterceptor, hostSelectionInterceptor));
  }
}
