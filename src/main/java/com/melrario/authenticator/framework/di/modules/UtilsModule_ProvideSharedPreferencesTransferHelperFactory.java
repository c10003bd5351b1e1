/*
 * Supplies a SharedPreferencesTransferHelper by resolving SecureSharedPreferences and passing it
 * to UtilsModule.provideSharedPreferencesTransferHelper. The constructor and create() only store
 * the module and the provider. get() resolves the preferences each time it is called. The static
 * method makes the module call and turns a null result into a NullPointerException.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.data.source.local.SecureSharedPreferences;
import com.melrario.authenticator.data.source.local.SharedPreferencesTransferHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideSharedPreferencesTransferHelperFactory implements Factory<SharedPreferencesTransferHelper> {
  private final UtilsModule module;

  /**
   * The Logger, PairingDataGenerator and ServerAddressUtil factories take the same
   * SecureSharedPreferences type, so all of them depend on one kind of preference store.
   */
  private final Provider<SecureSharedPreferences> secureSharedPreferencesProvider;

  public UtilsModule_ProvideSharedPreferencesTransferHelperFactory(UtilsModule module, Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    this.module = module;
    this.secureSharedPreferencesProvider = secureSharedPreferencesProvider;
  }

  @Override
  public SharedPreferencesTransferHelper get() {
    return provideSharedPreferencesTransferHelper(module, secureSharedPreferencesProvider.get());
  }

  public static UtilsModule_ProvideSharedPreferencesTransferHelperFactory create(UtilsModule module, Provider<SecureSharedPreferences> secureSharedPreferencesProvider) {
    return new UtilsModule_ProvideSharedPreferencesTransferHelperFactory(module, secureSharedPreferencesProvider);
  }

  public static SharedPreferencesTransferHelper provideSharedPreferencesTransferHelper(UtilsModule instance, SecureSharedPreferences secureSharedPreferences) {
    return Preconditions.checkNotNullFromProvides(instance.provideSharedPreferencesTransferHelper(secureSharedPreferences));
  }
}
