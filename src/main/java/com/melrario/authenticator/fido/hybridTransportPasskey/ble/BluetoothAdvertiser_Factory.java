/*
 * Dagger factory that builds a BluetoothAdvertiser from an Android Context and a CoroutineScope,
 * both taken from providers each time get runs and passed to the constructor through newInstance.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.ble;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BluetoothAdvertiser_Factory implements Factory<BluetoothAdvertiser> {
  private final Provider<Context> contextProvider;

  // The advertiser receives whatever CoroutineScope this provider yields; this factory neither
  // creates nor cancels a scope.
  private final Provider<CoroutineScope> applicationScopeProvider;

  public BluetoothAdvertiser_Factory(Provider<Context> contextProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    this.contextProvider = contextProvider;
    this.applicationScopeProvider = applicationScopeProvider;
  }

  @Override
  public BluetoothAdvertiser get() {
    // The Context is resolved before the scope, matching the constructor's parameter order.
    return newInstance(contextProvider.get(), applicationScopeProvider.get());
  }

  public static BluetoothAdvertiser_Factory create(Provider<Context> contextProvider,
      Provider<CoroutineScope> applicationScopeProvider) {
    return new BluetoothAdvertiser_Factory(contextProvider, applicationScopeProvider);
  }

  public static BluetoothAdvertiser newInstance(Context context,
      CoroutineScope applicationScope) {
    return new BluetoothAdvertiser(context, applicationScope);
  }
}
