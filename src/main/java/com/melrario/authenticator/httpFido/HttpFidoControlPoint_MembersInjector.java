/*
 * Dagger members injector for HttpFidoControlPoint. It fills the three public injected fields from
 * providers held since construction. injectMembers fetches a value from each provider on every
 * call and assigns the repository, the activity log and the preferences in that order. Static
 * per-field methods allow one field to be set alone.
 */
package com.melrario.authenticator.httpFido;

import com.melrario.authenticator.activityLog.ActivityLogImpl;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HttpFidoControlPoint_MembersInjector implements MembersInjector<HttpFidoControlPoint> {
  /**
   * Each provider is queried anew on every injectMembers call, so any caching depends on how it is
   * bound.
   */
  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<ActivityLogImpl> activityLogImplProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  public HttpFidoControlPoint_MembersInjector(
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<ActivityLogImpl> activityLogImplProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.activityLogImplProvider = activityLogImplProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  /**
   * The factory method only forwards its three providers to the constructor.
   */
  public static MembersInjector<HttpFidoControlPoint> create(
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<ActivityLogImpl> activityLogImplProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new HttpFidoControlPoint_MembersInjector(securityKeyRepositoryProvider, activityLogImplProvider, secureSharedPreferencesProvider);
  }

  /**
   * Overwrites any values the instance already holds in all three fields.
   */
  @Override
  public void injectMembers(HttpFidoControlPoint instance) {
    injectSecurityKeyRepository(instance, securityKeyRepositoryProvider.get());
    injectActivityLogImpl(instance, activityLogImplProvider.get());
    injectSecureSharedPreferences(instance, secureSharedPreferencesProvider.get());
  }

  /**
   * The static setters assign directly to the public fields and do no null check.
   */
  public static void injectSecurityKeyRepository(HttpFidoControlPoint instance,
      SecurityKeyRepository securityKeyRepository) {
    instance.securityKeyRepository = securityKeyRepository;
  }

  public static void injectActivityLogImpl(HttpFidoControlPoint instance,
      ActivityLogImpl activityLogImpl) {
    instance.activityLogImpl = activityLogImpl;
  }

  public static void injectSecureSharedPreferences(HttpFidoControlPoint instance,
      SecureSharedPreferences secureSharedPreferences) {
    instance.secureSharedPreferences = secureSharedPreferences;
  }
}
