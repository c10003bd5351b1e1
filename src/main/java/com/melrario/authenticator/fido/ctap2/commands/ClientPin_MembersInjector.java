/*
 * Dagger member injector that fills the two public repository fields of a ClientPin from providers
 * supplied at creation.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import com.melrario.authenticator.data.ClientPinRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ClientPin_MembersInjector implements MembersInjector<ClientPin> {
  private final Provider<ClientPinRepository> clientPinRepositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  public ClientPin_MembersInjector(
      Provider<ClientPinRepository> clientPinRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider) {
    this.clientPinRepositoryProvider = clientPinRepositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
  }

  public static MembersInjector<ClientPin> create(
      Provider<ClientPinRepository> clientPinRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider) {
    return new ClientPin_MembersInjector(
        clientPinRepositoryProvider, securityKeyRepositoryProvider);
  }

  @Override
  public void injectMembers(ClientPin instance) {
    // Each call asks the providers again, so the instances received depend on how the providers
    // are scoped.
    injectClientPinRepository(instance, clientPinRepositoryProvider.get());
    injectSecurityKeyRepository(instance, securityKeyRepositoryProvider.get());
  }

  /**
   * Static setters let generated code assign each field without building an injector instance.
   */
  public static void injectClientPinRepository(
      ClientPin instance, ClientPinRepository clientPinRepository) {
    instance.clientPinRepository = clientPinRepository;
  }

  public static void injectSecurityKeyRepository(
      ClientPin instance, SecurityKeyRepository securityKeyRepository) {
    instance.securityKeyRepository = securityKeyRepository;
  }
}
