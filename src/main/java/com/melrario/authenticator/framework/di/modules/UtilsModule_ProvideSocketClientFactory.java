/*
 * Supplies a SocketClient straight from UtilsModule.provideSocketClient, with no dependencies;
 * UtilsModule_ProvideSocketManagerFactory takes a SocketClient as its first input.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.fido.hybridTransportPasskey.socket.SocketClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsModule_ProvideSocketClientFactory implements Factory<SocketClient> {
  private final UtilsModule module;

  public UtilsModule_ProvideSocketClientFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public SocketClient get() {
    return provideSocketClient(module);
  }

  public static UtilsModule_ProvideSocketClientFactory create(UtilsModule module) {
    return new UtilsModule_ProvideSocketClientFactory(module);
  }

  public static SocketClient provideSocketClient(UtilsModule instance) {
    // A null client is rejected here with NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideSocketClient());
  }
}
