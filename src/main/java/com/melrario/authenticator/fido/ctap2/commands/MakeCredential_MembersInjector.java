/*
 * Fills the dependencies of a MakeCredential object that already exists. It holds nine providers,
 * and injectMembers draws one value from each and writes it into the matching field through a
 * static setter. The static inject methods can also be called on their own with a ready value,
 * bypassing the providers. Because they assign fields directly, the targeted MakeCredential fields
 * must stay visible within this package; renaming one or making it private breaks this class. No
 * field is read back after it is set.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import com.melrario.authenticator.data.ClientPinRepository;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.Fido2RpRepository;
import com.melrario.authenticator.data.Fido2UserRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.fido.PolicyChecker;
import com.melrario.authenticator.fido.sync_operation.CredentialPrivateKeyManager;
import com.melrario.authenticator.securityKeyStatusUpdater.SecurityKeyStatusUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MakeCredential_MembersInjector implements MembersInjector<MakeCredential> {
  /**
   * Each provider is stored as given and asked for a value only when injectMembers runs, so values
   * are obtained per injection rather than once at construction.
   */
  private final Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider;

  private final Provider<Fido2RpRepository> fido2RpRepositoryProvider;

  private final Provider<Fido2UserRepository> fido2UserRepositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<ClientPinRepository> clientPinRepositoryProvider;

  private final Provider<PolicyChecker> policyCheckerProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  private final Provider<CredentialPrivateKeyManager> credentialPrivateKeyManagerProvider;

  private final Provider<SecurityKeyStatusUpdater> securityKeyStatusUpdaterProvider;

  /**
   * Stores the nine providers without calling any of them. A null provider is accepted here and
   * only fails with a NullPointerException when injectMembers calls get on it.
   */
  public MakeCredential_MembersInjector(
      Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider,
      Provider<Fido2RpRepository> fido2RpRepositoryProvider,
      Provider<Fido2UserRepository> fido2UserRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<ClientPinRepository> clientPinRepositoryProvider,
      Provider<PolicyChecker> policyCheckerProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<CredentialPrivateKeyManager> credentialPrivateKeyManagerProvider,
      Provider<SecurityKeyStatusUpdater> securityKeyStatusUpdaterProvider) {
    this.fido2CredentialRepositoryProvider = fido2CredentialRepositoryProvider;
    this.fido2RpRepositoryProvider = fido2RpRepositoryProvider;
    this.fido2UserRepositoryProvider = fido2UserRepositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.clientPinRepositoryProvider = clientPinRepositoryProvider;
    this.policyCheckerProvider = policyCheckerProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
    this.credentialPrivateKeyManagerProvider = credentialPrivateKeyManagerProvider;
    this.securityKeyStatusUpdaterProvider = securityKeyStatusUpdaterProvider;
  }

  /**
   * Builds a new injector on every call, with the providers in the same order as the constructor,
   * and returns it typed as the MembersInjector interface; nothing is cached between calls.
   */
  public static MembersInjector<MakeCredential> create(
      Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider,
      Provider<Fido2RpRepository> fido2RpRepositoryProvider,
      Provider<Fido2UserRepository> fido2UserRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<ClientPinRepository> clientPinRepositoryProvider,
      Provider<PolicyChecker> policyCheckerProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<CredentialPrivateKeyManager> credentialPrivateKeyManagerProvider,
      Provider<SecurityKeyStatusUpdater> securityKeyStatusUpdaterProvider) {
    return new MakeCredential_MembersInjector(fido2CredentialRepositoryProvider, fido2RpRepositoryProvider, fido2UserRepositoryProvider, securityKeyRepositoryProvider, clientPinRepositoryProvider, policyCheckerProvider, secureSharedPreferencesProvider, credentialPrivateKeyManagerProvider, securityKeyStatusUpdaterProvider);
  }

  /**
   * Calls get on each provider once per call, in declaration order, and assigns the result.
   * Injecting the same instance twice overwrites every field with a fresh provider value. An
   * exception from any provider leaves the fields after it untouched.
   */
  @Override
  public void injectMembers(MakeCredential instance) {
    injectFido2CredentialRepository(instance, fido2CredentialRepositoryProvider.get());
    injectFido2RpRepository(instance, fido2RpRepositoryProvider.get());
    injectFido2UserRepository(instance, fido2UserRepositoryProvider.get());
    injectSecurityKeyRepository(instance, securityKeyRepositoryProvider.get());
    injectClientPinRepository(instance, clientPinRepositoryProvider.get());
    injectPolicyChecker(instance, policyCheckerProvider.get());
    injectSecureSharedPreferences(instance, secureSharedPreferencesProvider.get());
    injectCredentialPrivateKeyManager(instance, credentialPrivateKeyManagerProvider.get());
    injectSecurityKeyStatusUpdater(instance, securityKeyStatusUpdaterProvider.get());
  }

  /**
   * Each static setter assigns one field on the given instance with no null check, so passing a
   * null value clears that dependency, and a null instance raises a NullPointerException.
   */
  public static void injectFido2CredentialRepository(MakeCredential instance,
      Fido2CredentialRepository fido2CredentialRepository) {
    instance.fido2CredentialRepository = fido2CredentialRepository;
  }

  public static void injectFido2RpRepository(MakeCredential instance,
      Fido2RpRepository fido2RpRepository) {
    instance.fido2RpRepository = fido2RpRepository;
  }

  public static void injectFido2UserRepository(MakeCredential instance,
      Fido2UserRepository fido2UserRepository) {
    instance.fido2UserRepository = fido2UserRepository;
  }

  public static void injectSecurityKeyRepository(MakeCredential instance,
      SecurityKeyRepository securityKeyRepository) {
    instance.securityKeyRepository = securityKeyRepository;
  }

  public static void injectClientPinRepository(MakeCredential instance,
      ClientPinRepository clientPinRepository) {
    instance.clientPinRepository = clientPinRepository;
  }

  public static void injectPolicyChecker(MakeCredential instance, PolicyChecker policyChecker) {
    instance.policyChecker = policyChecker;
  }

  public static void injectSecureSharedPreferences(MakeCredential instance,
      SecureSharedPreferences secureSharedPreferences) {
    instance.secureSharedPreferences = secureSharedPreferences;
  }

  /**
   * Like the other setters, this one works without a provider and can set a
   * CredentialPrivateKeyManager on any MakeCredential in this package.
   */
  public static void injectCredentialPrivateKeyManager(MakeCredential instance,
      CredentialPrivateKeyManager credentialPrivateKeyManager) {
    instance.credentialPrivateKeyManager = credentialPrivateKeyManager;
  }

  public static void injectSecurityKeyStatusUpdater(MakeCredential instance,
      SecurityKeyStatusUpdater securityKeyStatusUpdater) {
    instance.securityKeyStatusUpdater = securityKeyStatusUpdater;
  }
}
