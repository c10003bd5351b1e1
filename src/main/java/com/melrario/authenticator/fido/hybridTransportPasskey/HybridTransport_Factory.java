/*
 * Dagger factory that builds a HybridTransport around a single HybridTransportManager, fetched
 * from its provider each time get is called and passed to the constructor through newInstance.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class HybridTransport_Factory implements Factory<HybridTransport> {
  private final Provider<HybridTransportManager> passkeyManagerProvider;

  public HybridTransport_Factory(Provider<HybridTransportManager> passkeyManagerProvider) {
    this.passkeyManagerProvider = passkeyManagerProvider;
  }

  @Override
  public HybridTransport get() {
    // Each call fetches a manager from the provider anew; whether it is the same instance as
    // before depends on that provider's binding.
    return newInstance(passkeyManagerProvider.get());
  }

  public static HybridTransport_Factory create(
      Provider<HybridTransportManager> passkeyManagerProvider) {
    return new HybridTransport_Factory(passkeyManagerProvider);
  }

  public static HybridTransport newInstance(HybridTransportManager passkeyManager) {
    return new HybridTransport(passkeyManager);
  }
}
