/*
 * Builds HybridTransportControlPoint objects for Dagger by drawing an ActivityLogImpl and a
 * SecureSharedPreferences from their providers and passing them to the constructor. create only
 * stores the two providers, so no construction happens until get is called. get routes through
 * newInstance, so both paths build the object the same way.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.fido;

import com.melrario.authenticator.activityLog.ActivityLogImpl;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HybridTransportControlPoint_Factory implements Factory<HybridTransportControlPoint> {
  private final Provider<ActivityLogImpl> activityLogImplProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  public HybridTransportControlPoint_Factory(Provider<ActivityLogImpl> activityLogImplProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.activityLogImplProvider = activityLogImplProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  @Override
  public HybridTransportControlPoint get() {
    // Both providers are asked afresh on each call and nothing is cached here, so whether the
    // dependencies are shared depends on how those providers are scoped.
    return newInstance(activityLogImplProvider.get(), secureSharedPreferencesProvider.get());
  }

  public static HybridTransportControlPoint_Factory create(
      Provider<ActivityLogImpl> activityLogImplProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new HybridTransportControlPoint_Factory(activityLogImplProvider, secureSharedPreferencesProvider);
  }

  public static HybridTransportControlPoint newInstance(ActivityLogImpl activityLogImpl,
      SecureSharedPreferences secureSharedPreferences) {
    return new HybridTransportControlPoint(activityLogImpl, secureSharedPreferences);
  }
}
