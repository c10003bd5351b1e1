/*
 * Builds BluetoothScanner objects for Dagger from a Context provider.
 */
package com.melrario.authenticator.bluetoothle.peripheral;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothScanner_Factory implements Factory<BluetoothScanner> {
  private final Provider<Context> contextProvider;

  public BluetoothScanner_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BluetoothScanner get() {
    // Asks the provider for a Context on every call and returns a new scanner each time; nothing
    // is cached.
    return newInstance(contextProvider.get());
  }

  public static BluetoothScanner_Factory create(Provider<Context> contextProvider) {
    return new BluetoothScanner_Factory(contextProvider);
  }

  public static BluetoothScanner newInstance(Context context) {
    return new BluetoothScanner(context);
  }
}
