/*
 * Supplies an IDMPService by giving NetworkModule.provideIDMPService an OkHttpClient, such as the
 * one NetworkModule_ProvideOkHttpClientFactory builds with its three interceptors. NotifyService
 * and SKMService are made the same way.
 */
package com.melrario.authenticator.framework.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideIDMPServiceFactory implements Factory<IDMPService> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideIDMPServiceFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public IDMPService get() {
    // The client is resolved per call; the module method decides how the service is built on top
    // of it.
    return provideIDMPService(module, okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideIDMPServiceFactory create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideIDMPServiceFactory(module, okHttpClientProvider);
  }

  public static IDMPService provideIDMPService(NetworkModule instance, OkHttpClient okHttpClient) {
    return Preconditions.checkNotNullFromProvides(instance.provideIDMPService(okHttpClient));
  }
}
