/*
 * Dagger members injector for BluetoothClient, built through create with a SettingRepository
 * provider. injectMembers takes a repository from the provider and assigns it to the client's
 * public field.
 */
package com.melrario.authenticator.bluetoothle.peripheral.connection;

import com.melrario.authenticator.data.SettingRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BluetoothClient_MembersInjector implements MembersInjector<BluetoothClient> {
  private final Provider<SettingRepository> settingRepositoryProvider;

  public BluetoothClient_MembersInjector(Provider<SettingRepository> settingRepositoryProvider) {
    this.settingRepositoryProvider = settingRepositoryProvider;
  }

  public static MembersInjector<BluetoothClient> create(
      Provider<SettingRepository> settingRepositoryProvider) {
    return new BluetoothClient_MembersInjector(settingRepositoryProvider);
  }

  @Override
  public void injectMembers(BluetoothClient instance) {
    // Calls get() on each injection, so whether clients share one repository depends on the
    // provider's scope.
    injectSettingRepository(instance, settingRepositoryProvider.get());
  }

  public static void injectSettingRepository(BluetoothClient instance,
      SettingRepository settingRepository) {
    instance.settingRepository = settingRepository;
  }
}
