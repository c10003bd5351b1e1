/*
 * Builds PasskeyViewModel instances from two providers, one for the credential-provider control
 * point and one for the FIDO2 credential repository. create and the constructor only store the
 * providers. Each get call resolves both providers and passes the results to newInstance, which
 * calls the view model's constructor.
 */
package com.melrario.authenticator.presentation.credentialProvider;

import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.fido.credentialProvider.fido.CredentialProviderControlPoint;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PasskeyViewModel_Factory implements Factory<PasskeyViewModel> {
  private final Provider<CredentialProviderControlPoint> controlPointProvider;

  private final Provider<Fido2CredentialRepository> credentialRepositoryProvider;

  public PasskeyViewModel_Factory(Provider<CredentialProviderControlPoint> controlPointProvider,
      Provider<Fido2CredentialRepository> credentialRepositoryProvider) {
    this.controlPointProvider = controlPointProvider;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
  }

  @Override
  public PasskeyViewModel get() {
    // The providers are asked in constructor-parameter order, and both are asked again on every
    // get call.
    return newInstance(controlPointProvider.get(), credentialRepositoryProvider.get());
  }

  public static PasskeyViewModel_Factory create(
      Provider<CredentialProviderControlPoint> controlPointProvider,
      Provider<Fido2CredentialRepository> credentialRepositoryProvider) {
    return new PasskeyViewModel_Factory(controlPointProvider, credentialRepositoryProvider);
  }

  public static PasskeyViewModel newInstance(CredentialProviderControlPoint controlPoint,
      Fido2CredentialRepository credentialRepository) {
    // Callers that already hold both dependencies can use this and skip the providers.
    return new PasskeyViewModel(controlPoint, credentialRepository);
  }
}
