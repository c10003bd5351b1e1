/*
 * Supplies a HybridTransportManager through UtilsModule.provideAndroidPasskeyManager. That method
 * needs nine collaborators covering sockets, Bluetooth advertising, handshaking, pairing data, the
 * control point, encryption, secure preferences, device key pairs and messages. get() resolves
 * every one from its provider and passes them in a fixed order to the static
 * provideAndroidPasskeyManager, which throws NullPointerException on a null result. The control
 * point and advertiser it takes are the same types that other UtilsModule factories here supply.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.cryptography.DeviceKeyPairUtils;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.fido.hybridTransportPasskey.HybridTransportManager;
import com.melrario.authenticator.fido.hybridTransportPasskey.PairingDataGenerator;
import com.melrario.authenticator.fido.hybridTransportPasskey.ble.BluetoothAdvertiser;
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.HybridTransportControlPoint;
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.message.MessageFactory;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.Crypter;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.HandshakingHelper;
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.SocketManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideAndroidPasskeyManagerFactory implements Factory<HybridTransportManager> {
  private final UtilsModule module;

  /**
   * Every dependency is held as a Provider, so constructing this factory resolves nothing and no
   * collaborator is built until get() runs.
   */
  private final Provider<SocketManager> socketManagerProvider;

  private final Provider<BluetoothAdvertiser> bluetoothAdvertiserProvider;

  private final Provider<HandshakingHelper> handshakingHelperProvider;

  private final Provider<PairingDataGenerator> pairingDataGeneratorProvider;

  /**
   * When this provider is backed by the UtilsModule control-point factory, resolving it also needs
   * an ActivityLogImpl and all of that object's inputs.
   */
  private final Provider<HybridTransportControlPoint> hybridTransportControlPointProvider;

  private final Provider<Crypter> crypterProvider;

  /**
   * Both this manager and the control point take SecureSharedPreferences; whether they see one
   * instance depends on how that binding is scoped.
   */
  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  private final Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider;

  private final Provider<MessageFactory> messageFactoryProvider;

  public UtilsModule_ProvideAndroidPasskeyManagerFactory(UtilsModule module,
      Provider<SocketManager> socketManagerProvider,
      Provider<BluetoothAdvertiser> bluetoothAdvertiserProvider,
      Provider<HandshakingHelper> handshakingHelperProvider,
      Provider<PairingDataGenerator> pairingDataGeneratorProvider,
      Provider<HybridTransportControlPoint> hybridTransportControlPointProvider,
      Provider<Crypter> crypterProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider,
      Provider<MessageFactory> messageFactoryProvider) {
    this.module = module;
    this.socketManagerProvider = socketManagerProvider;
    this.bluetoothAdvertiserProvider = bluetoothAdvertiserProvider;
    this.handshakingHelperProvider = handshakingHelperProvider;
    this.pairingDataGeneratorProvider = pairingDataGeneratorProvider;
    this.hybridTransportControlPointProvider = hybridTransportControlPointProvider;
    this.crypterProvider = crypterProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
    this.deviceKeyPairUtilsProvider = deviceKeyPairUtilsProvider;
    this.messageFactoryProvider = messageFactoryProvider;
  }

  @Override
  public HybridTransportManager get() {
    // The nine get() calls run left to right before the module method is entered, so an exception
    // from any provider leaves the later ones unresolved and no manager is created.
    return provideAndroidPasskeyManager(module, socketManagerProvider.get(), bluetoothAdvertiserProvider.get(), handshakingHelperProvider.get(), pairingDataGeneratorProvider.get(), hybridTransportControlPointProvider.get(), crypterProvider.get(), secureSharedPreferencesProvider.get(), deviceKeyPairUtilsProvider.get(), messageFactoryProvider.get());
  }

  /**
   * create only stores the nine providers; it resolves none of them.
   */
  public static UtilsModule_ProvideAndroidPasskeyManagerFactory create(UtilsModule module,
      Provider<SocketManager> socketManagerProvider,
      Provider<BluetoothAdvertiser> bluetoothAdvertiserProvider,
      Provider<HandshakingHelper> handshakingHelperProvider,
      Provider<PairingDataGenerator> pairingDataGeneratorProvider,
      Provider<HybridTransportControlPoint> hybridTransportControlPointProvider,
      Provider<Crypter> crypterProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<DeviceKeyPairUtils> deviceKeyPairUtilsProvider,
      Provider<MessageFactory> messageFactoryProvider) {
    return new UtilsModule_ProvideAndroidPasskeyManagerFactory(module, socketManagerProvider, bluetoothAdvertiserProvider, handshakingHelperProvider, pairingDataGeneratorProvider, hybridTransportControlPointProvider, crypterProvider, secureSharedPreferencesProvider, deviceKeyPairUtilsProvider, messageFactoryProvider);
  }

  /**
   * Callers that already hold all nine collaborators can call this static method directly and skip
   * the providers.
   */
  public static HybridTransportManager provideAndroidPasskeyManager(UtilsModule instance,
      SocketManager socketManager, BluetoothAdvertiser bluetoothAdvertiser,
      HandshakingHelper handshakingHelper, PairingDataGenerator pairingDataGenerator,
      HybridTransportControlPoint hybridTransportControlPoint, Crypter crypter,
      SecureSharedPreferences secureSharedPreferences, DeviceKeyPairUtils deviceKeyPairUtils,
      MessageFactory messageFactory) {
    // Argument order matches the parameters of provideAndroidPasskeyManager; a null return becomes
    // NullPointerException here rather than a null manager in the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideAndroidPasskeyManager(socketManager, bluetoothAdvertiser, handshakingHelper, pairingDataGenerator, hybridTransportControlPoint, crypter, secureSharedPreferences, deviceKeyPairUtils, messageFactory));
  }
}
