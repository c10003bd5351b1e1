/*
 * Dagger factory for DebugLogRepository that holds a provider of DebugLogDao; get resolves the DAO
 * on each call and passes it to newInstance, which calls the repository constructor.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.data.source.local.dao.DebugLogDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebugLogRepository_Factory implements Factory<DebugLogRepository> {
  private final Provider<DebugLogDao> debugLogDaoProvider;

  public DebugLogRepository_Factory(Provider<DebugLogDao> debugLogDaoProvider) {
    this.debugLogDaoProvider = debugLogDaoProvider;
  }

  @Override
  public DebugLogRepository get() {
    // Every call yields a new repository object.
    return newInstance(debugLogDaoProvider.get());
  }

  public static DebugLogRepository_Factory create(Provider<DebugLogDao> debugLogDaoProvider) {
    return new DebugLogRepository_Factory(debugLogDaoProvider);
  }

  public static DebugLogRepository newInstance(DebugLogDao debugLogDao) {
    return new DebugLogRepository(debugLogDao);
  }
}
