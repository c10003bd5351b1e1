/*
 * Dagger factory that builds CredentialProviderControlPoint from an ActivityLogImpl and
 * SecureSharedPreferences. The constructor stores both providers unresolved. Each get resolves
 * them and passes them to newInstance, which calls the CredentialProviderControlPoint constructor
 * directly.
 */
package com.melrario.authenticator.fido.credentialProvider.fido;

import com.melrario.authenticator.activityLog.ActivityLogImpl;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CredentialProviderControlPoint_Factory implements Factory<CredentialProviderControlPoint> {
  private final Provider<ActivityLogImpl> activityLogImplProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  public CredentialProviderControlPoint_Factory(Provider<ActivityLogImpl> activityLogImplProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.activityLogImplProvider = activityLogImplProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  @Override
  public CredentialProviderControlPoint get() {
    // Both providers are asked afresh on every call, so each get returns a new control point.
    return newInstance(activityLogImplProvider.get(), secureSharedPreferencesProvider.get());
  }

  public static CredentialProviderControlPoint_Factory create(
      Provider<ActivityLogImpl> activityLogImplProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new CredentialProviderControlPoint_Factory(activityLogImplProvider, secureSharedPreferencesProvider);
  }

  /**
   * Argument order must match the CredentialProviderControlPoint constructor: activity log first,
   * preferences second.
   */
  public static CredentialProviderControlPoint newInstance(ActivityLogImpl activityLogImpl,
      SecureSharedPreferences secureSharedPreferences) {
    return new CredentialProviderControlPoint(activityLogImpl, secureSharedPreferences);
  }
}
