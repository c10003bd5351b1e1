/*
 * Builds Crypter objects for Dagger, each time drawing a HandshakingHelper from the held provider
 * and handing it to the Crypter constructor. create wraps a provider, while newInstance skips the
 * provider entirely.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.socket;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Crypter_Factory implements Factory<Crypter> {
  private final Provider<HandshakingHelper> handshakingHelperProvider;

  public Crypter_Factory(Provider<HandshakingHelper> handshakingHelperProvider) {
    this.handshakingHelperProvider = handshakingHelperProvider;
  }

  @Override
  public Crypter get() {
    // Each call yields a new Crypter, since the factory keeps no instance.
    return newInstance(handshakingHelperProvider.get());
  }

  public static Crypter_Factory create(Provider<HandshakingHelper> handshakingHelperProvider) {
    return new Crypter_Factory(handshakingHelperProvider);
  }

  public static Crypter newInstance(HandshakingHelper handshakingHelper) {
    return new Crypter(handshakingHelper);
  }
}
