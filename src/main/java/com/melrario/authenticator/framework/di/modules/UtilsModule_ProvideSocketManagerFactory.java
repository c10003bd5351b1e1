/*
 * Supplies a SocketManager through UtilsModule.provideSocketManager, combining a SocketClient with
 * an application CoroutineScope. The client is of the type that
 * UtilsModule_ProvideSocketClientFactory yields. get() resolves the client first and the scope
 * second, then calls the module. The static provideSocketManager does the same with given
 * instances and rejects a null result.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.fido.hybridTransportPasskey.socket.SocketClient;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.SocketManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class UtilsModule_ProvideSocketManagerFactory implements Factory<SocketManager> {
  private final UtilsModule module;

  /**
   * Queried on each get(); whether successive managers share one client depends on how this
   * provider is scoped.
   */
  private final Provider<SocketClient> socketClientProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  public UtilsModule_ProvideSocketManagerFactory(UtilsModule module, Provider<SocketClient> socketClientProvider, Provider<CoroutineScope> applicationScopeProvider) {
    this.module = module;
    this.socketClientProvider = socketClientProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public SocketManager get() {
    return provideSocketManager(module, socketClientProvider.get(), applicationScopeProvider.get());
  }

  public static UtilsModule_ProvideSocketManagerFactory create(UtilsModule module, Provider<SocketClient> socketClientProvider, Provider<CoroutineScope> applicationScopeProvider) {
    return new UtilsModule_ProvideSocketManagerFactory(module, socketClientProvider, applicationScopeProvider);
  }

  public static SocketManager provideSocketManager(UtilsModule instance, SocketClient socketClient, CoroutineScope applicationScope) {
    // The socket client comes before the scope here, matching the module method's parameter order.
    return Preconditions.checkNotNullFromProvides(instance.provideSocketManager(socketClient, applicationScope));
  }
}
