/*
 * Builds ContactSocketManager objects for Dagger by fetching a SocketClient from the stored
 * provider on each get and passing it to the constructor. newInstance does the same from a client
 * the caller already has.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.socket;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactSocketManager_Factory implements Factory<ContactSocketManager> {
  private final Provider<SocketClient> socketClientProvider;

  public ContactSocketManager_Factory(Provider<SocketClient> socketClientProvider) {
    this.socketClientProvider = socketClientProvider;
  }

  @Override
  public ContactSocketManager get() {
    // The provider is queried on every call, and no ContactSocketManager is kept by this factory.
    return newInstance(socketClientProvider.get());
  }

  public static ContactSocketManager_Factory create(Provider<SocketClient> socketClientProvider) {
    return new ContactSocketManager_Factory(socketClientProvider);
  }

  public static ContactSocketManager newInstance(SocketClient socketClient) {
    return new ContactSocketManager(socketClient);
  }
}
