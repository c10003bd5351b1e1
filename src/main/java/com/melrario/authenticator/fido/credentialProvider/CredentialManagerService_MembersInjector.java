/*
 * Dagger members injector that fills the credentialsRepo field of a CredentialManagerService that
 * already exists. injectMembers asks the provider for a repo on every call and hands it to the
 * static injectCredentialsRepo. That method writes the field directly, so the field cannot be
 * private.
 */
package com.melrario.authenticator.fido.credentialProvider;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CredentialManagerService_MembersInjector implements MembersInjector<CredentialManagerService> {
  private final Provider<CredentialsRepo> credentialsRepoProvider;

  public CredentialManagerService_MembersInjector(Provider<CredentialsRepo> credentialsRepoProvider) {
    this.credentialsRepoProvider = credentialsRepoProvider;
  }

  public static MembersInjector<CredentialManagerService> create(
      Provider<CredentialsRepo> credentialsRepoProvider) {
    return new CredentialManagerService_MembersInjector(credentialsRepoProvider);
  }

  @Override
  public void injectMembers(CredentialManagerService instance) {
    injectCredentialsRepo(instance, credentialsRepoProvider.get());
  }

  public static void injectCredentialsRepo(CredentialManagerService instance,
      CredentialsRepo credentialsRepo) {
    instance.credentialsRepo = credentialsRepo;
  }
}
