/*
 * Dagger factory that builds ActivityLogRepository objects from a provider of ActivityLogDao;
 * create wraps the provider, and each get call resolves the DAO and hands it to newInstance.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.data.source.local.dao.ActivityLogDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ActivityLogRepository_Factory implements Factory<ActivityLogRepository> {
  private final Provider<ActivityLogDao> daoProvider;

  public ActivityLogRepository_Factory(Provider<ActivityLogDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public ActivityLogRepository get() {
    // Each call constructs a new repository object.
    return newInstance(daoProvider.get());
  }

  public static ActivityLogRepository_Factory create(Provider<ActivityLogDao> daoProvider) {
    return new ActivityLogRepository_Factory(daoProvider);
  }

  public static ActivityLogRepository newInstance(ActivityLogDao dao) {
    return new ActivityLogRepository(dao);
  }
}
