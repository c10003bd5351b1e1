/*
 * Builds SettingRepository objects for Dagger by drawing a SettingDao from the held provider on
 * each get() and passing it to newInstance, which constructs the repository.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.data.source.local.dao.SettingDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingRepository_Factory implements Factory<SettingRepository> {
  private final Provider<SettingDao> settingDaoProvider;

  public SettingRepository_Factory(Provider<SettingDao> settingDaoProvider) {
    this.settingDaoProvider = settingDaoProvider;
  }

  @Override
  public SettingRepository get() {
    return newInstance(settingDaoProvider.get());
  }

  public static SettingRepository_Factory create(Provider<SettingDao> settingDaoProvider) {
    return new SettingRepository_Factory(settingDaoProvider);
  }

  /**
   * Does the same construction as get(), minus the provider lookup, for callers that already hold
   * a SettingDao.
   */
  public static SettingRepository newInstance(SettingDao settingDao) {
    return new SettingRepository(settingDao);
  }
}
