/*
 * Sets five fields on an App instance that already exists, taking their values from Dagger
 * Providers instead of a constructor. injectMembers resolves each Provider once and passes the
 * value to a matching static setter. Those setters can also be called one at a time with values
 * built elsewhere. The fields are assigned directly, so App must leave them visible within this
 * package, and they stay unassigned until injectMembers runs.
 */
package com.melrario.authenticator.app;

import androidx.work.Configuration;

import com.melrario.authenticator.app.logger.LoggerHelper;
import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.data.source.local.SharedPreferencesTransferHelper;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class App_MembersInjector implements MembersInjector<App> {
  private final Provider<DispatchingAndroidInjector<Object>> dispatchingInjectorProvider;

  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  private final Provider<Configuration> workerConfigurationProvider;

  private final Provider<LoggerHelper> loggerHelperProvider;

  private final Provider<SharedPreferencesTransferHelper> sharedPreferencesTransferHelperProvider;

  public App_MembersInjector(Provider<DispatchingAndroidInjector<Object>> dispatchingInjectorProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<Configuration> workerConfigurationProvider,
      Provider<LoggerHelper> loggerHelperProvider,
      Provider<SharedPreferencesTransferHelper> sharedPreferencesTransferHelperProvider) {
    this.dispatchingInjectorProvider = dispatchingInjectorProvider;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
    this.workerConfigurationProvider = workerConfigurationProvider;
    this.loggerHelperProvider = loggerHelperProvider;
    this.sharedPreferencesTransferHelperProvider = sharedPreferencesTransferHelperProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface. The Providers are only stored at
   * this point and are not resolved until injectMembers is called.
   */
  public static MembersInjector<App> create(
      Provider<DispatchingAndroidInjector<Object>> dispatchingInjectorProvider,
      Provider<SecureSharedPreferences> secureSharedPreferencesProvider,
      Provider<Configuration> workerConfigurationProvider,
      Provider<LoggerHelper> loggerHelperProvider,
      Provider<SharedPreferencesTransferHelper> sharedPreferencesTransferHelperProvider) {
    return new App_MembersInjector(dispatchingInjectorProvider, secureSharedPreferencesProvider, workerConfigurationProvider, loggerHelperProvider, sharedPreferencesTransferHelperProvider);
  }

  /**
   * Fields are filled in a fixed order: dispatching injector, secure preferences, worker
   * configuration, logger helper, then the preferences transfer helper. Each Provider.get() runs
   * just before its own assignment, so if one provider throws, the fields after it are left
   * unassigned.
   */
  @Override
  public void injectMembers(App instance) {
    injectDispatchingInjector(instance, dispatchingInjectorProvider.get());
    injectSecureSharedPreferences(instance, secureSharedPreferencesProvider.get());
    injectWorkerConfiguration(instance, workerConfigurationProvider.get());
    injectLoggerHelper(instance, loggerHelperProvider.get());
    injectSharedPreferencesTransferHelper(instance, sharedPreferencesTransferHelperProvider.get());
  }

  /**
   * Each static setter overwrites its field without any check. Calling one again replaces the
   * earlier value, and passing null stores null.
   */
  public static void injectDispatchingInjector(App instance,
      DispatchingAndroidInjector<Object> dispatchingInjector) {
    instance.dispatchingInjector = dispatchingInjector;
  }

  public static void injectSecureSharedPreferences(App instance,
      SecureSharedPreferences secureSharedPreferences) {
    instance.secureSharedPreferences = secureSharedPreferences;
  }

  public static void injectWorkerConfiguration(App instance,
      Configuration workerConfiguration) {
    instance.workerConfiguration = workerConfiguration;
  }

  public static void injectLoggerHelper(App instance, LoggerHelper loggerHelper) {
    instance.loggerHelper = loggerHelper;
  }

  public static void injectSharedPreferencesTransferHelper(App instance,
      SharedPreferencesTransferHelper sharedPreferencesTransferHelper) {
    instance.sharedPreferencesTransferHelper = sharedPreferencesTransferHelper;
  }
}
