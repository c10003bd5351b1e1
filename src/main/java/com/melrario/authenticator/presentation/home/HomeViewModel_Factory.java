/*
 * Builds HomeViewModel from four providers in the order its constructor expects: application,
 * activity log, security key repository, guides preferences. get asks every provider on each call
 * and creates a new HomeViewModel each time, so the ViewModelProvider machinery, not this class,
 * keeps one instance alive. create and newInstance are static, so the providers or the ready-made
 * dependencies can be used without building the factory by hand. Changing the HomeViewModel
 * constructor means updating the fields, both static methods and the call in get together.
 */
package com.melrario.authenticator.presentation.home;

import android.app.Application;

import com.melrario.authenticator.activityLog.ActivityLogImpl;
import com.melrario.authenticator.data.SecurityKeyRepository;
import com.melrario.authenticator.data.source.local.GuidesSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_Factory implements Factory<HomeViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<ActivityLogImpl> activityLogImplProvider;

  private final Provider<SecurityKeyRepository> securityKeyRepositoryProvider;

  private final Provider<GuidesSharedPreferences> guidesSharedPreferencesProvider;

  public HomeViewModel_Factory(Provider<Application> applicationProvider, Provider<ActivityLogImpl> activityLogImplProvider, Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<GuidesSharedPreferences> guidesSharedPreferencesProvider) {
    this.applicationProvider = applicationProvider;
    this.activityLogImplProvider = activityLogImplProvider;
    this.securityKeyRepositoryProvider = securityKeyRepositoryProvider;
    this.guidesSharedPreferencesProvider = guidesSharedPreferencesProvider;
  }

  @Override
  public HomeViewModel get() {
    return newInstance(applicationProvider.get(), activityLogImplProvider.get(), securityKeyRepositoryProvider.get(), guidesSharedPreferencesProvider.get());
  }

  public static HomeViewModel_Factory create(Provider<Application> applicationProvider, Provider<ActivityLogImpl> activityLogImplProvider, Provider<SecurityKeyRepository> securityKeyRepositoryProvider, Provider<GuidesSharedPreferences> guidesSharedPreferencesProvider) {
    return new HomeViewModel_Factory(applicationProvider, activityLogImplProvider, securityKeyRepositoryProvider, guidesSharedPreferencesProvider);
  }

  public static HomeViewModel newInstance(Application application, ActivityLogImpl activityLogImpl, SecurityKeyRepository securityKeyRepository, GuidesSharedPreferences guidesSharedPreferences) {
    return new HomeViewModel(application, activityLogImpl, securityKeyRepository, guidesSharedPreferences);
  }
}
