/*
 * Supplies a BluetoothAdvertiser through UtilsModule.provideBluetoothAdvertiser, whose only input
 * is the application coroutine scope. get() resolves that scope from its provider and passes it to
 * the static provideBluetoothAdvertiser, which throws NullPointerException if the module returns
 * null.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.fido.hybridTransportPasskey.ble.BluetoothAdvertiser;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class UtilsModule_ProvideBluetoothAdvertiserFactory implements Factory<BluetoothAdvertiser> {
  private final UtilsModule module;

  /**
   * The scope is injected, so its lifetime is set by whoever provides it, not by the advertiser.
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  public UtilsModule_ProvideBluetoothAdvertiserFactory(UtilsModule module,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.module = module;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public BluetoothAdvertiser get() {
    // Each call reruns the module method with the scope the provider currently returns.
    return provideBluetoothAdvertiser(module, applicationScopeProvider.get());
  }

  public static UtilsModule_ProvideBluetoothAdvertiserFactory create(UtilsModule module,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new UtilsModule_ProvideBluetoothAdvertiserFactory(module, applicationScopeProvider);
  }

  public static BluetoothAdvertiser provideBluetoothAdvertiser(UtilsModule instance,
      CoroutineScope applicationScope) {
    return Preconditions.checkNotNullFromProvides(instance.provideBluetoothAdvertiser(applicationScope));
  }
}
