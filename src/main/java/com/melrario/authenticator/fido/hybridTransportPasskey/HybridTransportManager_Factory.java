/*
 * Dagger factory that builds a HybridTransportManager from nine dependencies: SocketManager,
 * BluetoothAdvertiser, HandshakingHelper, PairingDataGenerator, HybridTransportControlPoint,
 * Crypter, SecureSharedPreferences, DeviceKeyPairUtils and MessageFactory. The constructor or the
 * static create stores one Provider per dependency, and nothing else happens until get is called.
 * Each get asks every provider for a value and hands the nine results to newInstance, which calls
 * the manager's constructor. newInstance can also be called on its own with objects already in
 * hand, bypassing the providers.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey;

import com.melrario.authenticator.cryptography.DeviceKeyPairUtils;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.fido.hybridTransportPasskey.ble.BluetoothAdvertiser;
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.HybridTransportControlPoint;
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.message.MessageFactory;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.Crypter;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.HandshakingHelper;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.SocketManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HybridTransportManager_Factory implements Factory<HybridTransportManager> {
  // One provider per constructor parameter of the manager; all are final and set once, so a given
  // factory always draws from the same sources.
  private final Provider<SocketManager> socketManagerProvider;

  private final Provider<BluetoothAdvertiser> bluetoothAdvertiserProvider;

  private final Provider<HandshakingHelper> handshakingHelperProvider;

  private final Provider<PairingDataGenerator> pairingDataGeneratorProvider;

  private final Provider<HybridTransportControlPoint> controlPointProvider;

  private final Provider<Crypter> crypterProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  private final Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider;

  private final Provider<MessageFactory> messageFactoryProvider;

  // Only stores the providers; no dependency is fetched here, so building the factory creates none
  // of the nine objects.
  public HybridTransportManager_Factory(Provider<SocketManager> socketManagerProvider,
      Provider<BluetoothAdvertiser> bluetoothAdvertiserProvider,
      Provider<HandshakingHelper> handshakingHelperProvider,
      Provider<PairingDataGenerator> pairingDataGeneratorProvider,
      Provider<HybridTransportControlPoint> controlPointProvider,
      Provider<Crypter> crypterProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider,
      Provider<MessageFactory> messageFactoryProvider) {
    this.socketManagerProvider = socketManagerProvider;
    this.bluetoothAdvertiserProvider = bluetoothAdvertiserProvider;
    this.handshakingHelperProvider = handshakingHelperProvider;
    this.pairingDataGeneratorProvider = pairingDataGeneratorProvider;
    this.controlPointProvider = controlPointProvider;
    this.crypterProvider = crypterProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
    this.deviceKeyPairUtilsProvider = deviceKeyPairUtilsProvider;
    this.messageFactoryProvider = messageFactoryProvider;
  }

  @Override
  public HybridTransportManager get() {
    // Queries each provider in constructor-parameter order on every call, so whether the manager
    // receives shared or fresh dependencies depends on how each provider is bound, not on this
    // factory.
    return newInstance(socketManagerProvider.get(), bluetoothAdvertiserProvider.get(), handshakingHelperProvider.get(), pairingDataGeneratorProvider.get(), controlPointProvider.get(), crypterProvider.get(), secureSharedPreferencesProvider.get(), deviceKeyPairUtilsProvider.get(), messageFactoryProvider.get());
  }

  // Static counterpart of the constructor, taking the same nine providers in the same order.
  public static HybridTransportManager_Factory create(Provider<SocketManager> socketManagerProvider,
      Provider<BluetoothAdvertiser> bluetoothAdvertiserProvider,
      Provider<HandshakingHelper> handshakingHelperProvider,
      Provider<PairingDataGenerator> pairingDataGeneratorProvider,
      Provider<HybridTransportControlPoint> controlPointProvider,
      Provider<Crypter> crypterProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider,
      Provider<MessageFactory> messageFactoryProvider) {
    return new HybridTransportManager_Factory(socketManagerProvider, bluetoothAdvertiserProvider, handshakingHelperProvider, pairingDataGeneratorProvider, controlPointProvider, crypterProvider, secureSharedPreferencesProvider, deviceKeyPairUtilsProvider, messageFactoryProvider);
  }

  // Passes the nine objects straight to HybridTransportManager's constructor in the same order and
  // adds no checks, so a null argument reaches the manager unchanged.
  public static HybridTransportManager newInstance(SocketManager socketManager,
      BluetoothAdvertiser bluetoothAdvertiser, HandshakingHelper handshakingHelper,
      PairingDataGenerator pairingDataGenerator, HybridTransportControlPoint controlPoint,
      Crypter crypter, SecureSharedPreferences secureSharedPreferences,
      DeviceKeyPairUtils deviceKeyPairUtils, MessageFactory messageFactory) {
    return new HybridTransportManager(socketManager, bluetoothAdvertiser, handshakingHelper, pairingDataGenerator, controlPoint, crypter, secureSharedPreferences, deviceKeyPairUtils, messageFactory);
  }
}
