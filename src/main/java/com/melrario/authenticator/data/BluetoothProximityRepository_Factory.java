/*
 * Dagger factory supplying BluetoothProximityRepository objects built around an SKMService. The
 * static create method wraps a provider, get resolves the service on every call, and newInstance
 * performs the plain constructor call, so it can also be used without a provider.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BluetoothProximityRepository_Factory implements Factory<BluetoothProximityRepository> {
  private final Provider<SKMService> skmServiceProvider;

  public BluetoothProximityRepository_Factory(Provider<SKMService> skmServiceProvider) {
    this.skmServiceProvider = skmServiceProvider;
  }

  @Override
  public BluetoothProximityRepository get() {
    return newInstance(skmServiceProvider.get());
  }

  public static BluetoothProximityRepository_Factory create(
      Provider<SKMService> skmServiceProvider) {
    return new BluetoothProximityRepository_Factory(skmServiceProvider);
  }

  public static BluetoothProximityRepository newInstance(SKMService skmService) {
    return new BluetoothProximityRepository(skmService);
  }
}
