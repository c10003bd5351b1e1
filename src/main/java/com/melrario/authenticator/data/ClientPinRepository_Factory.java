/*
 * Dagger factory that turns a provider of ClientPinDao into ClientPinRepository objects: get asks
 * the provider for a DAO and passes it to newInstance, which calls the constructor.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.data.source.local.dao.ClientPinDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ClientPinRepository_Factory implements Factory<ClientPinRepository> {
  private final Provider<ClientPinDao> daoProvider;

  public ClientPinRepository_Factory(Provider<ClientPinDao> daoProvider) {
    this.daoProvider = daoProvider;
  }

  @Override
  public ClientPinRepository get() {
    // A new repository object is built on every call.
    return newInstance(daoProvider.get());
  }

  public static ClientPinRepository_Factory create(Provider<ClientPinDao> daoProvider) {
    return new ClientPinRepository_Factory(daoProvider);
  }

  public static ClientPinRepository newInstance(ClientPinDao dao) {
    return new ClientPinRepository(dao);
  }
}
