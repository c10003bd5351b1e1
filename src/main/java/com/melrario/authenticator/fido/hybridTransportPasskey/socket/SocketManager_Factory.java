/*
 * Builds SocketManager objects for Dagger from two providers: a SocketClient and a CoroutineScope
 * that is passed as the application scope. Both are fetched anew on each get and handed to the
 * constructor in that order through newInstance. create only stores the providers and defers all
 * construction until get.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.socket;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SocketManager_Factory implements Factory<SocketManager> {
  private final Provider<SocketClient> socketClientProvider;

  /**
   * Supplies the CoroutineScope that becomes SocketManager's applicationScope argument.
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  public SocketManager_Factory(Provider<SocketClient> socketClientProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.socketClientProvider = socketClientProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public SocketManager get() {
    return newInstance(socketClientProvider.get(), applicationScopeProvider.get());
  }

  public static SocketManager_Factory create(Provider<SocketClient> socketClientProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new SocketManager_Factory(socketClientProvider, applicationScopeProvider);
  }

  public static SocketManager newInstance(SocketClient socketClient,
      CoroutineScope applicationScope) {
    return new SocketManager(socketClient, applicationScope);
  }
}
