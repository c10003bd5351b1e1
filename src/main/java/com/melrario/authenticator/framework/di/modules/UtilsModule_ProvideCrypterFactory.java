/*
 * Builds a Crypter for injection. get() resolves a HandshakingHelper from its provider and passes
 * it to UtilsModule.provideCrypter. The static provideCrypter lets a caller supply the helper
 * directly.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.fido.hybridTransportPasskey.socket.Crypter;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.HandshakingHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideCrypterFactory implements Factory<Crypter> {
  private final UtilsModule module;

  private final Provider<HandshakingHelper> handshakingHelperProvider;

  public UtilsModule_ProvideCrypterFactory(UtilsModule module, Provider<HandshakingHelper> handshakingHelperProvider) {
    this.module = module;
    this.handshakingHelperProvider = handshakingHelperProvider;
  }

  @Override
  public Crypter get() {
    // The helper is fetched at call time, so the provider's own scoping decides whether successive
    // Crypters share one.
    return provideCrypter(module, handshakingHelperProvider.get());
  }

  public static UtilsModule_ProvideCrypterFactory create(UtilsModule module, Provider<HandshakingHelper> handshakingHelperProvider) {
    return new UtilsModule_ProvideCrypterFactory(module, handshakingHelperProvider);
  }

  public static Crypter provideCrypter(UtilsModule instance, HandshakingHelper handshakingHelper) {
    // A null Crypter from the module throws NullPointerException instead of reaching the injection
    // site.
    return Preconditions.checkNotNullFromProvides(instance.provideCrypter(handshakingHelper));
  }
}
