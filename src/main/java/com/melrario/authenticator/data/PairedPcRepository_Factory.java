/*
 * Dagger factory for PairedPcRepository: create keeps a provider of PairedPcDao, and get resolves
 * a DAO from it on each call and passes it to newInstance, which calls the constructor.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.data.source.local.dao.PairedPcDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PairedPcRepository_Factory implements Factory<PairedPcRepository> {
  private final Provider<PairedPcDao> pairedPcDaoProvider;

  public PairedPcRepository_Factory(Provider<PairedPcDao> pairedPcDaoProvider) {
    this.pairedPcDaoProvider = pairedPcDaoProvider;
  }

  @Override
  public PairedPcRepository get() {
    // Every call returns a newly built repository.
    return newInstance(pairedPcDaoProvider.get());
  }

  public static PairedPcRepository_Factory create(Provider<PairedPcDao> pairedPcDaoProvider) {
    return new PairedPcRepository_Factory(pairedPcDaoProvider);
  }

  public static PairedPcRepository newInstance(PairedPcDao pairedPcDao) {
    return new PairedPcRepository(pairedPcDao);
  }
}
