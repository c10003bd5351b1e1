/*
 * Dagger factory that assembles a PairingDataGenerator from a HandshakingHelper,
 * DeviceKeyPairUtils and SecureSharedPreferences. The constructor or create stores one provider
 * per dependency; get resolves all three at call time and forwards them through newInstance to the
 * generator's constructor. HybridTransportManager_Factory also takes a PairingDataGenerator
 * provider and lists the same three types among its own dependencies.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey;

import com.melrario.authenticator.cryptography.DeviceKeyPairUtils;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.HandshakingHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PairingDataGenerator_Factory implements Factory<PairingDataGenerator> {
  private final Provider<HandshakingHelper> handshakingHelperProvider;

  private final Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  public PairingDataGenerator_Factory(Provider<HandshakingHelper> handshakingHelperProvider,
      Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.handshakingHelperProvider = handshakingHelperProvider;
    this.deviceKeyPairUtilsProvider = deviceKeyPairUtilsProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  @Override
  public PairingDataGenerator get() {
    // Providers are queried in constructor-parameter order on every call, and each call builds a
    // new generator.
    return newInstance(handshakingHelperProvider.get(), deviceKeyPairUtilsProvider.get(), secureSharedPreferencesProvider.get());
  }

  public static PairingDataGenerator_Factory create(
      Provider<HandshakingHelper> handshakingHelperProvider,
      Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new PairingDataGenerator_Factory(handshakingHelperProvider, deviceKeyPairUtilsProvider, secureSharedPreferencesProvider);
  }

  // Lets callers build the generator from objects already in hand, skipping the providers.
  public static PairingDataGenerator newInstance(HandshakingHelper handshakingHelper,
      DeviceKeyPairUtils deviceKeyPairUtils, SecureSharedPreferences secureSharedPreferences) {
    return new PairingDataGenerator(handshakingHelper, deviceKeyPairUtils, secureSharedPreferences);
  }
}
