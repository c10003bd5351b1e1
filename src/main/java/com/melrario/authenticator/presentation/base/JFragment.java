/*
 * Callback interface for Bluetooth LE server, client, adapter-state and FIDO message events. Every
 * method has an empty default body, so an implementing class overrides only the events it needs
 * and ignores the rest.
 */
package com.melrario.authenticator.presentation.base;

import com.melrario.authenticator.bluetoothle.peripheral.model.BluetoothState;
import com.melrario.authenticator.bluetoothle.peripheral.model.ServerState;
import com.melrario.authenticator.bluetoothle.peripheral.model.TelvilioClient;
import com.melrario.authenticator.fido.interactor.FidoMessage;

public interface JFragment {

  default void onServerAddressChange(String serverAddress) {
  }

  default void onServerNameChange(String serverName) {
  }

  default void onServerStateChange(ServerState serverState) {
  }

  default void onClientConnect(TelvilioClient client) {
  }

  default void onClientDisconnect(TelvilioClient client) {
  }

  default void onBluetoothStateChange(BluetoothState bluetoothState) {
  }

  default void onFidoMessage(FidoMessage fidoMessage) {
  }
}
