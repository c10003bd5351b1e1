/*
 * Supplies a HandshakingHelper by calling UtilsModule.provideHandshakingHelper, which needs no
 * other dependency; the Crypter and PairingDataGenerator factories both take this type.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.fido.hybridTransportPasskey.socket.HandshakingHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsModule_ProvideHandshakingHelperFactory implements Factory<HandshakingHelper> {
  private final UtilsModule module;

  public UtilsModule_ProvideHandshakingHelperFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public HandshakingHelper get() {
    return provideHandshakingHelper(module);
  }

  public static UtilsModule_ProvideHandshakingHelperFactory create(UtilsModule module) {
    return new UtilsModule_ProvideHandshakingHelperFactory(module);
  }

  public static HandshakingHelper provideHandshakingHelper(UtilsModule instance) {
    // If the module returns null, this throws NullPointerException rather than handing null to the
    // code being injected.
    return Preconditions.checkNotNullFromProvides(instance.provideHandshakingHelper());
  }
}
