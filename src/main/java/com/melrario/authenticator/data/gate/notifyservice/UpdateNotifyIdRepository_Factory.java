/*
 * Dagger factory that creates an UpdateNotifyIdRepository per get() call, handing it the
 * UpdateNotifyIdDataSource the provider supplies at that moment.
 */
package com.melrario.authenticator.data.gate.notifyservice;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UpdateNotifyIdRepository_Factory implements Factory<UpdateNotifyIdRepository> {
  private final Provider<UpdateNotifyIdDataSource> dataSourceProvider;

  public UpdateNotifyIdRepository_Factory(Provider<UpdateNotifyIdDataSource> dataSourceProvider) {
    this.dataSourceProvider = dataSourceProvider;
  }

  @Override
  public UpdateNotifyIdRepository get() {
    return newInstance(dataSourceProvider.get());
  }

  public static UpdateNotifyIdRepository_Factory create(Provider<UpdateNotifyIdDataSource> dataSourceProvider) {
    return new UpdateNotifyIdRepository_Factory(dataSourceProvider);
  }

  /**
   * Construction with no provider involved; get() delegates here after resolving the data source.
   */
  public static UpdateNotifyIdRepository newInstance(UpdateNotifyIdDataSource dataSource) {
    return new UpdateNotifyIdRepository(dataSource);
  }
}
