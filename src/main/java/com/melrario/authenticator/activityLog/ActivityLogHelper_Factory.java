/*
 * Builds ActivityLogHelper objects for Dagger's dependency graph. It keeps one Provider for each
 * constructor dependency, and each get() call pulls a credential repository, a relying-party
 * repository and a user repository from them and hands them to the helper's constructor. create
 * wraps the three Providers into a factory, while newInstance builds a helper directly from
 * objects that are already resolved.
 */
package com.melrario.authenticator.activityLog;

import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.Fido2RpRepository;
import com.melrario.authenticator.data.Fido2UserRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityLogHelper_Factory implements Factory<ActivityLogHelper> {
  private final Provider<Fido2CredentialRepository> credentialRepositoryProvider;

  private final Provider<Fido2RpRepository> fido2RpRepositoryProvider;

  private final Provider<Fido2UserRepository> fido2UserRepositoryProvider;

  public ActivityLogHelper_Factory(
      Provider<Fido2CredentialRepository> credentialRepositoryProvider,
      Provider<Fido2RpRepository> fido2RpRepositoryProvider,
      Provider<Fido2UserRepository> fido2UserRepositoryProvider) {
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.fido2RpRepositoryProvider = fido2RpRepositoryProvider;
    this.fido2UserRepositoryProvider = fido2UserRepositoryProvider;
  }

  @Override
  public ActivityLogHelper get() {
    // Every call asks each Provider again, so whether the repositories are shared between helpers
    // depends on how those Providers are scoped. The argument order must match the
    // ActivityLogHelper constructor.
    return newInstance(credentialRepositoryProvider.get(), fido2RpRepositoryProvider.get(), fido2UserRepositoryProvider.get());
  }

  public static ActivityLogHelper_Factory create(
      Provider<Fido2CredentialRepository> credentialRepositoryProvider,
      Provider<Fido2RpRepository> fido2RpRepositoryProvider,
      Provider<Fido2UserRepository> fido2UserRepositoryProvider) {
    return new ActivityLogHelper_Factory(credentialRepositoryProvider, fido2RpRepositoryProvider, fido2UserRepositoryProvider);
  }

  public static ActivityLogHelper newInstance(Fido2CredentialRepository credentialRepository,
      Fido2RpRepository fido2RpRepository, Fido2UserRepository fido2UserRepository) {
    return new ActivityLogHelper(credentialRepository, fido2RpRepository, fido2UserRepository);
  }
}
