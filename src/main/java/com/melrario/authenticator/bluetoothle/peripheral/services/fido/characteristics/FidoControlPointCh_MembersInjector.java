/*
 * Fills the three @Inject fields of FidoControlPointCh, one from each provider. injectMembers asks
 * each provider for an instance on every call and assigns it directly to the public field. The
 * static helpers set a single field, so tests or other setup code can inject fields one at a time.
 */
package com.melrario.authenticator.bluetoothle.peripheral.services.fido.characteristics;

import com.melrario.authenticator.activityLog.ActivityLogImpl;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FidoControlPointCh_MembersInjector implements MembersInjector<FidoControlPointCh> {
  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<ActivityLogImpl> activityLogImplProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  public FidoControlPointCh_MembersInjector(
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<ActivityLogImpl> activityLogImplProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.activityLogImplProvider = activityLogImplProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  public static MembersInjector<FidoControlPointCh> create(
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<ActivityLogImpl> activityLogImplProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new FidoControlPointCh_MembersInjector(securityKeyRepositoryProvider, activityLogImplProvider, secureSharedPreferencesProvider);
  }

  @Override
  public void injectMembers(FidoControlPointCh instance) {
    // The fields are set in a fixed order: repository, activity log, then preferences. Each get()
    // call is made at injection time, so a provider that hands out new instances gives each
    // characteristic its own.
    injectSecurityKeyRepository(instance, securityKeyRepositoryProvider.get());
    injectActivityLogImpl(instance, activityLogImplProvider.get());
    injectSecureSharedPreferences(instance, secureSharedPreferencesProvider.get());
  }

  /**
   * The assignment is direct and has no null check, so whatever value is passed in becomes the
   * field value.
   */
  public static void injectSecurityKeyRepository(FidoControlPointCh instance,
      SecurityKeyRepository securityKeyRepository) {
    instance.securityKeyRepository = securityKeyRepository;
  }

  public static void injectActivityLogImpl(FidoControlPointCh instance,
      ActivityLogImpl activityLogImpl) {
    instance.activityLogImpl = activityLogImpl;
  }

  public static void injectSecureSharedPreferences(FidoControlPointCh instance,
      SecureSharedPreferences secureSharedPreferences) {
    instance.secureSharedPreferences = secureSharedPreferences;
  }
}
