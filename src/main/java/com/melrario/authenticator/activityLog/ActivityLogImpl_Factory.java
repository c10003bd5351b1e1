/*
 * Supplies ActivityLogImpl instances to Dagger from five stored Providers. On each get() call it
 * resolves, in constructor order, the coroutine scope, the helper, the activity log repository,
 * the security key repository and the SKM service, then passes them to newInstance. create is the
 * static entry point that wraps the Providers. newInstance can also be called on its own when the
 * dependencies have already been built.
 */
package com.melrario.authenticator.activityLog;

import com.melrario.authenticator.data.ActivityLogRepository;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class ActivityLogImpl_Factory implements Factory<ActivityLogImpl> {
  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<ActivityLogHelper> helperProvider;

  private final Provider<ActivityLogRepository> activityLogRepositoryProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<SKMService> skmServiceProvider;

  public ActivityLogImpl_Factory(Provider<CoroutineScope> applicationScopeProvider,
      Provider<ActivityLogHelper> helperProvider,
      Provider<ActivityLogRepository> activityLogRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<SKMService> skmServiceProvider) {
    this.applicationScopeProvider = applicationScopeProvider;
    this.helperProvider = helperProvider;
    this.activityLogRepositoryProvider = activityLogRepositoryProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.skmServiceProvider = skmServiceProvider;
  }

  @Override
  public ActivityLogImpl get() {
    // Providers are resolved eagerly from left to right, so a dependency that throws stops
    // construction before any ActivityLogImpl exists. Nothing is cached here, so repeated get()
    // calls construct separate ActivityLogImpl objects.
    return newInstance(applicationScopeProvider.get(), helperProvider.get(), activityLogRepositoryProvider.get(), securityKeyRepositoryProvider.get(), skmServiceProvider.get());
  }

  public static ActivityLogImpl_Factory create(
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<ActivityLogHelper> helperProvider,
      Provider<ActivityLogRepository> activityLogRepositoryProvider,
      Provider<SecurityKeyRepository> securityKeyRepositoryProvider,
      Provider<SKMService> skmServiceProvider) {
    return new ActivityLogImpl_Factory(applicationScopeProvider, helperProvider, activityLogRepositoryProvider, securityKeyRepositoryProvider, skmServiceProvider);
  }

  public static ActivityLogImpl newInstance(CoroutineScope applicationScope,
      ActivityLogHelper helper, ActivityLogRepository activityLogRepository,
      SecurityKeyRepository securityKeyRepository, SKMService skmService) {
    return new ActivityLogImpl(applicationScope, helper, activityLogRepository, securityKeyRepository, skmService);
  }
}
