/*
 * Supplies a PairingDataGenerator by passing a HandshakingHelper, DeviceKeyPairUtils and
 * SecureSharedPreferences, in that order, to UtilsModule.providePairingDataGenerator.
 * HandshakingHelper is the type that UtilsModule_ProvideHandshakingHelperFactory supplies and that
 * the Crypter factory also takes. Each get() resolves the three providers in turn and then calls
 * the module. The static method skips the providers for callers that already hold the instances.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.cryptography.DeviceKeyPairUtils;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.fido.hybridTransportPasskey.PairingDataGenerator;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.HandshakingHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvidePairingDataGeneratorFactory implements Factory<PairingDataGenerator> {
  private final UtilsModule module;

  private final Provider<HandshakingHelper> handshakingHelperProvider;

  private final Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  /**
   * Only keeps the providers; none is queried until get() runs.
   */
  public UtilsModule_ProvidePairingDataGeneratorFactory(UtilsModule module, Provider<HandshakingHelper> handshakingHelperProvider, Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider, Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.module = module;
    this.handshakingHelperProvider = handshakingHelperProvider;
    this.deviceKeyPairUtilsProvider = deviceKeyPairUtilsProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  @Override
  public PairingDataGenerator get() {
    // The three dependencies are resolved again on each call; if one provider throws, no generator
    // is built.
    return providePairingDataGenerator(module, handshakingHelperProvider.get(), deviceKeyPairUtilsProvider.get(), secureSharedPreferencesProvider.get());
  }

  public static UtilsModule_ProvidePairingDataGeneratorFactory create(UtilsModule module, Provider<HandshakingHelper> handshakingHelperProvider, Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider, Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new UtilsModule_ProvidePairingDataGeneratorFactory(module, handshakingHelperProvider, deviceKeyPairUtilsProvider, secureSharedPreferencesProvider);
  }

  public static PairingDataGenerator providePairingDataGenerator(UtilsModule instance, HandshakingHelper handshakingHelper, DeviceKeyPairUtils deviceKeyPairUtils, SecureSharedPreferences secureSharedPreferences) {
    // A null generator from the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providePairingDataGenerator(handshakingHelper, deviceKeyPairUtils, secureSharedPreferences));
  }
}
