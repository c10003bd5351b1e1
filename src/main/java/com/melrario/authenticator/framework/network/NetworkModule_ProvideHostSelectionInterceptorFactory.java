/*
 * Supplies a HostSelectionInterceptor built by NetworkModule.provideHostSelectionInterceptor from
 * a ServerAddressUtil; it is one of the three interceptors the OkHttp client factory needs.
 * ServerAddressUtil is the type that UtilsModule_ProvideServerEnvironmentUtilFactory yields from
 * SecureSharedPreferences.
 */
package com.melrario.authenticator.framework.network;

import com.melrario.authenticator.util.ServerAddressUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NetworkModule_ProvideHostSelectionInterceptorFactory implements Factory<HostSelectionInterceptor> {
  private final NetworkModule module;

  /**
   * Resolved on each get(), so an interceptor built later receives whatever ServerAddressUtil the
   * provider returns at that time.
   */
  private final Provider<ServerAddressUtil> serverAddressUtilProvider;

  public NetworkModule_ProvideHostSelectionInterceptorFactory(NetworkModule module, Provider<ServerAddressUtil> serverAddressUtilProvider) {
    this.module = module;
    this.serverAddressUtilProvider = serverAddressUtilProvider;
  }

  @Override
  public HostSelectionInterceptor get() {
    return provideHostSelectionInterceptor(module, serverAddressUtilProvider.get());
  }

  public static NetworkModule_ProvideHostSelectionInterceptorFactory create(NetworkModule module, Provider<ServerAddressUtil> serverAddressUtilProvider) {
    return new NetworkModule_ProvideHostSelectionInterceptorFactory(module, serverAddressUtilProvider);
  }

  public static HostSelectionInterceptor provideHostSelectionInterceptor(NetworkModule instance, ServerAddressUtil serverAddressUtil) {
    // Throws NullPointerException if the module returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideHostSelectionInterceptor(serverAddressUtil));
  }
}
