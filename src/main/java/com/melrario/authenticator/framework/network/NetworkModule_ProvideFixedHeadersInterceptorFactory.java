/*
 * Supplies a FixedHeadersInterceptor from NetworkModule.provideFixedHeadersInterceptor, with no
 * dependencies of its own. NetworkModule_ProvideOkHttpClientFactory takes it as its first
 * interceptor argument.
 */
package com.melrario.authenticator.framework.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkModule_ProvideFixedHeadersInterceptorFactory implements Factory<FixedHeadersInterceptor> {
  private final NetworkModule module;

  public NetworkModule_ProvideFixedHeadersInterceptorFactory(NetworkModule module) {
    this.module = module;
  }

  @Override
  public FixedHeadersInterceptor get() {
    return provideFixedHeadersInterceptor(module);
  }

  public static NetworkModule_ProvideFixedHeadersInterceptorFactory create(NetworkModule module) {
    return new NetworkModule_ProvideFixedHeadersInterceptorFactory(module);
  }

  public static FixedHeadersInterceptor provideFixedHeadersInterceptor(NetworkModule instance) {
    // A module that returns null makes this throw NullPointerException rather than handing null on
    // to the OkHttp client factory.
    return Preconditions.checkNotNullFromProvides(instance.provideFixedHeadersInterceptor());
  }
}
