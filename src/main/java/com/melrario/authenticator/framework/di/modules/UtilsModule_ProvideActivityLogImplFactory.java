/*
 * Supplies an ActivityLogImpl through UtilsModule.provideActivityLogImpl. It combines the
 * application coroutine scope, an ActivityLogHelper, the activity-log and security-key
 * repositories, and the SKMService. get() resolves all five from providers and forwards them, with
 * the module, to the static provideActivityLogImpl, which throws if the module returns null.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.activityLog.ActivityLogHelper;
import com.melrario.authenticator.activityLog.ActivityLogImpl;
import com.melrario.authenticator.data.ActivityLogRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class UtilsModule_ProvideActivityLogImplFactory implements Factory<ActivityLogImpl> {
  private final UtilsModule module;

  /**
   * The scope is injected rather than created here, so its lifetime is controlled by whoever
   * provides it.
   */
  private final Provider<CoroutineScope> applicationScopeProvider;

  /**
   * The helper comes from the graph rather than being built here, so its own three repository
   * dependencies are resolved by whatever provider backs it.
   */
  private final Provider<ActivityLogHelper> helperProvider;

  private final Provider<ActivityLogRepository> activityLogRepositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<SKMService> skmServiceProvider;

  public UtilsModule_ProvideActivityLogImplFactory(UtilsModule module,
      Provider<CoroutineScope> applicationScopeProvider, Provider<ActivityLogHelper> helperProvider,
      Provider<ActivityLogRepository> activityLogRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<SKMService> skmServiceProvider) {
    this.module = module;
    this.applicationScopeProvider = applicationScopeProvider;
    this.helperProvider = helperProvider;
    this.activityLogRepositoryProvider = activityLogRepositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.skmServiceProvider = skmServiceProvider;
  }

  @Override
  public ActivityLogImpl get() {
    // All five providers are queried on every call, in the same order as the module method's
    // parameters; a provider that throws aborts the call before the module runs.
    return provideActivityLogImpl(module, applicationScopeProvider.get(), helperProvider.get(), activityLogRepositoryProvider.get(), securityKeyRepositoryProvider.get(), skmServiceProvider.get());
  }

  public static UtilsModule_ProvideActivityLogImplFactory create(UtilsModule module,
      Provider<CoroutineScope> applicationScopeProvider, Provider<ActivityLogHelper> helperProvider,
      Provider<ActivityLogRepository> activityLogRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<SKMService> skmServiceProvider) {
    return new UtilsModule_ProvideActivityLogImplFactory(module, applicationScopeProvider, helperProvider, activityLogRepositoryProvider, securityKeyRepositoryProvider, skmServiceProvider);
  }

  public static ActivityLogImpl provideActivityLogImpl(UtilsModule instance,
      CoroutineScope applicationScope, ActivityLogHelper helper,
      ActivityLogRepository activityLogRepository,
      SecurityKeyRepository securityKeyRepository, SKMService skmService) {
    // A null return from the module is turned into NullPointerException instead of reaching
    // injected fields.
    return Preconditions.checkNotNullFromProvides(instance.provideActivityLogImpl(applicationScope, helper, activityLogRepository, securityKeyRepository, skmService));
  }
}
