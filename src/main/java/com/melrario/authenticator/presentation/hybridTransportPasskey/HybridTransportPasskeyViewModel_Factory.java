/*
 * Supplies Dagger with HybridTransportPasskeyViewModel objects: get() takes one HybridTransport
 * from the stored provider and passes it to newInstance, which calls the constructor, so each
 * get() call builds a new view model.
 */
package com.melrario.authenticator.presentation.hybridTransportPasskey;

import com.melrario.authenticator.fido.hybridTransportPasskey.HybridTransport;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HybridTransportPasskeyViewModel_Factory implements Factory<HybridTransportPasskeyViewModel> {
  /**
   * Despite its name this provider yields a HybridTransport, and it is asked again on every get()
   * call.
   */
  private final Provider<HybridTransport> passkeyProvider;

  public HybridTransportPasskeyViewModel_Factory(Provider<HybridTransport> passkeyProvider) {
    this.passkeyProvider = passkeyProvider;
  }

  @Override
  public HybridTransportPasskeyViewModel get() {
    return newInstance(passkeyProvider.get());
  }

  public static HybridTransportPasskeyViewModel_Factory create(
      Provider<HybridTransport> passkeyProvider) {
    return new HybridTransportPasskeyViewModel_Factory(passkeyProvider);
  }

  public static HybridTransportPasskeyViewModel newInstance(HybridTransport passkey) {
    return new HybridTransportPasskeyViewModel(passkey);
  }
}
