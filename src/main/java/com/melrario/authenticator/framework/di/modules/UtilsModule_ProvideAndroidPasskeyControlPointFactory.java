/*
 * Supplies the HybridTransportControlPoint through UtilsModule.provideAndroidPasskeyControlPoint.
 * get() resolves an ActivityLogImpl and the SecureSharedPreferences from providers and hands them
 * to the static method, which throws NullPointerException if the module produces null.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.activityLog.ActivityLogImpl;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.HybridTransportControlPoint;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideAndroidPasskeyControlPointFactory implements Factory<HybridTransportControlPoint> {
  private final UtilsModule module;

  /**
   * The control point depends on the full ActivityLogImpl, not just the helper, so the graph must
   * be able to supply an ActivityLogImpl, with all of its dependencies, before a control point can
   * be built.
   */
  private final Provider<ActivityLogImpl> activityLogImplProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  public UtilsModule_ProvideAndroidPasskeyControlPointFactory(UtilsModule module,
      Provider<ActivityLogImpl> activityLogImplProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.module = module;
    this.activityLogImplProvider = activityLogImplProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  @Override
  public HybridTransportControlPoint get() {
    // Each call reruns the module method; any sharing of one control point comes from the module
    // or a scoping wrapper.
    return provideAndroidPasskeyControlPoint(module, activityLogImplProvider.get(), secureSharedPreferencesProvider.get());
  }

  /**
   * create stores the providers without calling them.
   */
  public static UtilsModule_ProvideAndroidPasskeyControlPointFactory create(UtilsModule module,
      Provider<ActivityLogImpl> activityLogImplProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new UtilsModule_ProvideAndroidPasskeyControlPointFactory(module, activityLogImplProvider, secureSharedPreferencesProvider);
  }

  public static HybridTransportControlPoint provideAndroidPasskeyControlPoint(UtilsModule instance,
      ActivityLogImpl activityLogImpl, SecureSharedPreferences secureSharedPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideAndroidPasskeyControlPoint(activityLogImpl, secureSharedPreferences));
  }
}
