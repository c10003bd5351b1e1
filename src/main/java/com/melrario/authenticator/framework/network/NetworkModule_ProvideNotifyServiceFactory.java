/*
 * Supplies a NotifyService by passing an OkHttpClient to NetworkModule.provideNotifyService. It
 * has the same shape as the IDMPService and SKMService factories, and all three take the client
 * type that the OkHttp client factory produces.
 */
package com.melrario.authenticator.framework.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideNotifyServiceFactory implements Factory<NotifyService> {
  private final NetworkModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public NetworkModule_ProvideNotifyServiceFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public NotifyService get() {
    return provideNotifyService(module, okHttpClientProvider.get());
  }

  public static NetworkModule_ProvideNotifyServiceFactory create(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider) {
    return new NetworkModule_ProvideNotifyServiceFactory(module, okHttpClientProvider);
  }

  public static NotifyService provideNotifyService(NetworkModule instance, OkHttpClient okHttpClient) {
    // Throws NullPointerException if the module returns null, so a NotifyService injected through
    // this method is never null.
    return Preconditions.checkNotNullFromProvides(instance.provideNotifyService(okHttpClient));
  }
}
