/*
 * Fills the dependency fields of a GetAssertion through Dagger member injection. It holds one
 * javax.inject Provider per dependency, and injectMembers pulls a value from each and writes it
 * into the matching field of the given instance. The static inject methods each do a single field
 * write and can be called on their own. Because get is called again on every injection, whether
 * two GetAssertion instances share a repository depends on how each Provider is bound.
 */
package com.melrario.authenticator.fido.ctap2.commands;

import com.melrario.authenticator.data.ClientPinRepository;
import com.melrario.authenticator.data.Fido2CredentialRepository;
import com.melrario.authenticator.data.Fido2RpRepository;
import com.melrario.authenticator.data.Fido2UserRepository;
import com.melrario.authenticator.data.SecurityKeyConfigRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.source.local.CredentialsPrivateKeySharedPreferences;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.fido.CryptoCounterUpdater;
import com.melrario.authenticator.fido.PolicyChecker;
import com.melrario.authenticator.securityKeyStatusUpdater.SecurityKeyStatusUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * All providers are final and set once in the constructor, so one injector always supplies values
 * from the same bindings.
 */
public final class GetAssertion_MembersInjector implements MembersInjector<GetAssertion> {
  /**
   * Providers are held rather than values, so each dependency is fetched when injection happens,
   * not when the injector is built.
   */
  private final Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider;

  private final Provider<Fido2RpRepository> fido2RpRepositoryProvider;

  private final Provider<Fido2UserRepository> fido2UserRepositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider;

  private final Provider<ClientPinRepository> clientPinRepositoryProvider;

  private final Provider<CryptoCounterUpdater> cryptoCounterUpdaterProvider;

  private final Provider<PolicyChecker> policyCheckerProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  private final Provider<CredentialsPrivateKeySharedPreferences>
      credentialsPrivateKeySharedPreferencesProvider;

  private final Provider<SecurityKeyStatusUpdater> securityKeyStatusUpdaterProvider;

  /**
   * Takes the eleven providers in field order. create passes its arguments through by position,
   * but every parameter has a distinct type, so a mismatch fails to compile rather than swapping
   * two dependencies.
   */
  public GetAssertion_MembersInjector(
      Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider,
      Provider<Fido2RpRepository> fido2RpRepositoryProvider,
      Provider<Fido2UserRepository> fido2UserRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider,
      Provider<ClientPinRepository> clientPinRepositoryProvider,
      Provider<CryptoCounterUpdater> cryptoCounterUpdaterProvider,
      Provider<PolicyChecker> policyCheckerProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<CredentialsPrivateKeySharedPreferences>
          credentialsPrivateKeySharedPreferencesProvider,
      Provider<SecurityKeyStatusUpdater> securityKeyStatusUpdaterProvider) {
    this.fido2CredentialRepositoryProvider = fido2CredentialRepositoryProvider;
    this.fido2RpRepositoryProvider = fido2RpRepositoryProvider;
    this.fido2UserRepositoryProvider = fido2UserRepositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.securityKeyConfigRepositoryProvider = securityKeyConfigRepositoryProvider;
    this.clientPinRepositoryProvider = clientPinRepositoryProvider;
    this.cryptoCounterUpdaterProvider = cryptoCounterUpdaterProvider;
    this.policyCheckerProvider = policyCheckerProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
    this.credentialsPrivateKeySharedPreferencesProvider = credentialsPrivateKeySharedPreferencesProvider;
    this.securityKeyStatusUpdaterProvider = securityKeyStatusUpdaterProvider;
  }

  /**
   * Static factory taking the same arguments as the constructor and returning the injector through
   * the MembersInjector interface.
   */
  public static MembersInjector<GetAssertion> create(
      Provider<Fido2CredentialRepository> fido2CredentialRepositoryProvider,
      Provider<Fido2RpRepository> fido2RpRepositoryProvider,
      Provider<Fido2UserRepository> fido2UserRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider,
      Provider<ClientPinRepository> clientPinRepositoryProvider,
      Provider<CryptoCounterUpdater> cryptoCounterUpdaterProvider,
      Provider<PolicyChecker> policyCheckerProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<CredentialsPrivateKeySharedPreferences>
          credentialsPrivateKeySharedPreferencesProvider,
      Provider<SecurityKeyStatusUpdater> securityKeyStatusUpdaterProvider) {
    return new GetAssertion_MembersInjector(
        fido2CredentialRepositoryProvider, fido2RpRepositoryProvider, fido2UserRepositoryProvider, securityKeyRepositoryProvider, securityKeyConfigRepositoryProvider, clientPinRepositoryProvider, cryptoCounterUpdaterProvider, policyCheckerProvider, secureSharedPreferencesProvider, credentialsPrivateKeySharedPreferencesProvider,
            securityKeyStatusUpdaterProvider);
  }

  /**
   * Calls get on each provider once per call, in field order, and stores each result with the
   * matching static method. Injecting the same instance twice replaces every field with freshly
   * fetched values.
   */
  @Override
  public void injectMembers(GetAssertion instance) {
    injectFido2CredentialRepository(instance, fido2CredentialRepositoryProvider.get());
    injectFido2RpRepository(instance, fido2RpRepositoryProvider.get());
    injectFido2UserRepository(instance, fido2UserRepositoryProvider.get());
    injectSecurityKeyRepository(instance, securityKeyRepositoryProvider.get());
    injectSecurityKeyConfigRepository(instance, securityKeyConfigRepositoryProvider.get());
    injectClientPinRepository(instance, clientPinRepositoryProvider.get());
    injectCryptoCounterUpdater(instance, cryptoCounterUpdaterProvider.get());
    injectPolicyChecker(instance, policyCheckerProvider.get());
    injectSecureSharedPreferences(instance, secureSharedPreferencesProvider.get());
    injectCredentialsPrivateKeySharedPreferences(instance, credentialsPrivateKeySharedPreferencesProvider.get());
    injectSecurityKeyStatusUpdater(instance, securityKeyStatusUpdaterProvider.get());
  }

  /**
   * Each static inject method writes one field directly, so the GetAssertion field must be visible
   * from this package. Any value already in the field is overwritten.
   */
  public static void injectFido2CredentialRepository(GetAssertion instance,
      Fido2CredentialRepository fido2CredentialRepository) {
    instance.fido2CredentialRepository = fido2CredentialRepository;
  }

  public static void injectFido2RpRepository(GetAssertion instance,
      Fido2RpRepository fido2RpRepository) {
    instance.fido2RpRepository = fido2RpRepository;
  }

  public static void injectFido2UserRepository(GetAssertion instance,
      Fido2UserRepository fido2UserRepository) {
    instance.fido2UserRepository = fido2UserRepository;
  }

  public static void injectSecurityKeyRepository(GetAssertion instance,
      SecurityKeyRepository securityKeyRepository) {
    instance.securityKeyRepository = securityKeyRepository;
  }

  public static void injectSecurityKeyConfigRepository(GetAssertion instance,
      SecurityKeyConfigRepository securityKeyConfigRepository) {
    instance.securityKeyConfigRepository = securityKeyConfigRepository;
  }

  public static void injectClientPinRepository(GetAssertion instance,
      ClientPinRepository clientPinRepository) {
    instance.clientPinRepository = clientPinRepository;
  }

  /**
   * Same single write as the others. None of these methods reads another field, so the write order
   * in injectMembers does not affect the result.
   */
  public static void injectCryptoCounterUpdater(GetAssertion instance,
      CryptoCounterUpdater cryptoCounterUpdater) {
    instance.cryptoCounterUpdater = cryptoCounterUpdater;
  }

  public static void injectPolicyChecker(GetAssertion instance, PolicyChecker policyChecker) {
    instance.policyChecker = policyChecker;
  }

  public static void injectSecureSharedPreferences(GetAssertion instance,
      SecureSharedPreferences secureSharedPreferences) {
    instance.secureSharedPreferences = secureSharedPreferences;
  }

  public static void injectCredentialsPrivateKeySharedPreferences(GetAssertion instance,
      CredentialsPrivateKeySharedPreferences credentialsPrivateKeySharedPreferences) {
    instance.credentialsPrivateKeySharedPreferences = credentialsPrivateKeySharedPreferences;
  }

  /**
   * This is the last write of injectMembers. Once it returns, all eleven fields named here are set
   * on the instance.
   */
  public static void injectSecurityKeyStatusUpdater(GetAssertion instance,
      SecurityKeyStatusUpdater securityKeyStatusUpdater) {
    instance.securityKeyStatusUpdater = securityKeyStatusUpdater;
  }
}
