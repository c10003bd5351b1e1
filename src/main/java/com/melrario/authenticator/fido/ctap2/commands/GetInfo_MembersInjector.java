/*
 * Sets the three repository fields of a GetInfo through Dagger member injection. injectMembers
 * calls get on each held Provider and stores the result through the matching static inject method.
 * GetInfo asks for injection in its constructor through App.getInjector.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import com.melrario.authenticator.data.ClientPinRepository;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GetInfo_MembersInjector implements MembersInjector<GetInfo> {
  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider;

  private final Provider<ClientPinRepository> clientPinRepositoryProvider;

  public GetInfo_MembersInjector(
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider,
      Provider<ClientPinRepository> clientPinRepositoryProvider) {
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.fido2CredentialRepositoryProvider = fido2CredentialRepositoryProvider;
    this.clientPinRepositoryProvider = clientPinRepositoryProvider;
  }

  public static MembersInjector<GetInfo> create(
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider,
      Provider<ClientPinRepository> clientPinRepositoryProvider) {
    return new GetInfo_MembersInjector(
        securityKeyRepositoryProvider,
        fido2CredentialRepositoryProvider,
        clientPinRepositoryProvider);
  }

  @Override
  public void injectMembers(GetInfo instance) {
    injectSecurityKeyRepository(instance, securityKeyRepositoryProvider.get());
    injectFido2CredentialRepository(instance, fido2CredentialRepositoryProvider.get());
    injectClientPinRepository(instance, clientPinRepositoryProvider.get());
  }

  /**
   * A direct field write that works from this class because GetInfo declares these fields public.
   * Any earlier value is overwritten.
   */
  public static void injectSecurityKeyRepository(GetInfo instance,
      SecurityKeyRepository securityKeyRepository) {
    instance.securityKeyRepository = securityKeyRepository;
  }

  public static void injectFido2CredentialRepository(GetInfo instance,
      Fido2CredentialRepository fido2CredentialRepository) {
    instance.fido2CredentialRepository = fido2CredentialRepository;
  }

  public static void injectClientPinRepository(GetInfo instance,
      ClientPinRepository clientPinRepository) {
    instance.clientPinRepository = clientPinRepository;
  }
}
