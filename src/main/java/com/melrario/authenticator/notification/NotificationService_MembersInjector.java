/*
 * Implements Dagger's MembersInjector for NotificationService, writing ten dependencies straight
 * into its fields. The constructor, or create, stores one Provider per dependency. injectMembers
 * then calls get() on each Provider in a fixed order and passes the result to a matching static
 * inject method, which does a single field assignment. The static methods can also be called on
 * their own to set one field, for example with a test double. Because the fields are assigned
 * directly, NotificationService must keep them non-private and non-final.
 */
package com.melrario.authenticator.notification;

import com.melrario.authenticator.data.SecurityKeyConfigRepository;
import com.melrario.authenticator.data.SecurityKeyLicenseRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.SecurityKeyWorkspaceRepository;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.fido.hybridTransportPasskey.HybridTransport;
import com.melrario.authenticator.fido.sync_operation.SyncProvider;
import com.melrario.authenticator.framework.network.NotifyService;
import com.melrario.authenticator.securityKeyDataUpdater.SecurityKeyDataUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class NotificationService_MembersInjector implements MembersInjector<NotificationService> {
  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider;

  private final Provider<SecurityKeyWorkspaceRepository> securityKeyWorkspaceRepositoryProvider;

  private final Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<NotifyService> notifyServiceProvider;

  /**
   * Despite its name, this is the Provider for SyncProvider; its value lands in the service's
   * syncProvider field.
   */
  private final Provider<SyncProvider> syncProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  private final Provider<SecurityKeyDataUpdater> securityKeyDataUpdaterProvider;

  /**
   * Supplies the HybridTransport that ends up in the service's passkey field.
   */
  private final Provider<HybridTransport> passkeyProvider;

  public NotificationService_MembersInjector(
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider,
      Provider<SecurityKeyWorkspaceRepository> securityKeyWorkspaceRepositoryProvider,
      Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<NotifyService> notifyServiceProvider,
      Provider<SyncProvider> syncProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<SecurityKeyDataUpdater> securityKeyDataUpdaterProvider,
      Provider<HybridTransport> passkeyProvider) {
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.securityKeyConfigRepositoryProvider = securityKeyConfigRepositoryProvider;
    this.securityKeyWorkspaceRepositoryProvider = securityKeyWorkspaceRepositoryProvider;
    this.securityKeyLicenseRepositoryProvider = securityKeyLicenseRepositoryProvider;
    this.applicationScopeProvider = applicationScopeProvider;
    this.notifyServiceProvider = notifyServiceProvider;
    this.syncProvider = syncProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
    this.securityKeyDataUpdaterProvider = securityKeyDataUpdaterProvider;
    this.passkeyProvider = passkeyProvider;
  }

  /**
   * Static factory that only forwards to the constructor, with the arguments in the same order.
   */
  public static MembersInjector<NotificationService> create(
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<SecurityKeyConfigRepository> securityKeyConfigRepositoryProvider,
      Provider<SecurityKeyWorkspaceRepository> securityKeyWorkspaceRepositoryProvider,
      Provider<SecurityKeyLicenseRepository> securityKeyLicenseRepositoryProvider,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<NotifyService> notifyServiceProvider, Provider<SyncProvider> syncProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<SecurityKeyDataUpdater> securityKeyDataUpdaterProvider,
      Provider<HybridTransport> passkeyProvider) {
    return new NotificationService_MembersInjector(securityKeyRepositoryProvider, securityKeyConfigRepositoryProvider, securityKeyWorkspaceRepositoryProvider, securityKeyLicenseRepositoryProvider, applicationScopeProvider, notifyServiceProvider, syncProvider, secureSharedPreferencesProvider, securityKeyDataUpdaterProvider, passkeyProvider);
  }

  @Override
  public void injectMembers(NotificationService instance) {
    // Each get() is called once per injection; whether it returns a fresh or a shared instance is
    // decided by the Provider, not here. Fields are filled in the order listed, so an exception
    // from one get() leaves every later field unset.
    injectSecurityKeyRepository(instance, securityKeyRepositoryProvider.get());
    injectSecurityKeyConfigRepository(instance, securityKeyConfigRepositoryProvider.get());
    injectSecurityKeyWorkspaceRepository(instance, securityKeyWorkspaceRepositoryProvider.get());
    injectSecurityKeyLicenseRepository(instance, securityKeyLicenseRepositoryProvider.get());
    injectApplicationScope(instance, applicationScopeProvider.get());
    injectNotifyService(instance, notifyServiceProvider.get());
    // Takes the SyncProvider from the field named syncProvider, which lacks the Provider suffix of
    // its siblings.
    injectSyncProvider(instance, syncProvider.get());
    injectSecureSharedPreferences(instance, secureSharedPreferencesProvider.get());
    injectSecurityKeyDataUpdater(instance, securityKeyDataUpdaterProvider.get());
    injectPasskey(instance, passkeyProvider.get());
  }

  /**
   * Public and static, so a single dependency can be set without building the injector; it assigns
   * whatever is passed, null included.
   */
  public static void injectSecurityKeyRepository(NotificationService instance,
      SecurityKeyRepository securityKeyRepository) {
    instance.securityKeyRepository = securityKeyRepository;
  }

  public static void injectSecurityKeyConfigRepository(NotificationService instance,
      SecurityKeyConfigRepository securityKeyConfigRepository) {
    instance.securityKeyConfigRepository = securityKeyConfigRepository;
  }

  public static void injectSecurityKeyWorkspaceRepository(NotificationService instance,
      SecurityKeyWorkspaceRepository securityKeyWorkspaceRepository) {
    instance.securityKeyWorkspaceRepository = securityKeyWorkspaceRepository;
  }

  public static void injectSecurityKeyLicenseRepository(NotificationService instance,
      SecurityKeyLicenseRepository securityKeyLicenseRepository) {
    instance.securityKeyLicenseRepository = securityKeyLicenseRepository;
  }

  public static void injectApplicationScope(NotificationService instance,
      CoroutineScope applicationScope) {
    // Stores whatever scope applicationScopeProvider returned; this method neither creates nor
    // cancels it.
    instance.applicationScope = applicationScope;
  }

  public static void injectNotifyService(NotificationService instance,
      NotifyService notifyService) {
    instance.notifyService = notifyService;
  }

  public static void injectSyncProvider(NotificationService instance, SyncProvider syncProvider) {
    instance.syncProvider = syncProvider;
  }

  public static void injectSecureSharedPreferences(NotificationService instance,
      SecureSharedPreferences secureSharedPreferences) {
    instance.secureSharedPreferences = secureSharedPreferences;
  }

  public static void injectSecurityKeyDataUpdater(NotificationService instance,
      SecurityKeyDataUpdater securityKeyDataUpdater) {
    instance.securityKeyDataUpdater = securityKeyDataUpdater;
  }

  /**
   * Stores the HybridTransport in the service field named passkey.
   */
  public static void injectPasskey(NotificationService instance, HybridTransport passkey) {
    instance.passkey = passkey;
  }
}
