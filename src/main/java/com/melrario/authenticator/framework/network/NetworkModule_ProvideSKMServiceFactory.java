/*
 * Supplies an SKMService by passing an OkHttpClient to NetworkModule.provideSKMService, in the
 * same way as the IDMPService and NotifyService factories, which take the same client type.
 */
package com.melrario.authenticator.framework.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideSKMServiceFactory implements Factory<SKMService> {
  private final NetworkModule module;

  /**
   * Queried each time get() runs, not when the factory is constructed, so creating this factory
   * does not build the client.
   */
  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideSKMServiceFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public SKMService get() {
    return provideSKMService(module, okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideSKMServiceFactory create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideSKMServiceFactory(module, okHttpClientProvider);
  }

  public static SKMService provideSKMService(NetworkModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideSKMService(okHttpClient));
  }
}
