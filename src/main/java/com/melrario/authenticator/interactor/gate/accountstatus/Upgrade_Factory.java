/*
 * Supplies Upgrade objects through Dagger's Factory contract. The stored Provider yields an
 * UpgradeRepository on each get call, and newInstance wraps it in a new Upgrade.
 */
package com.melrario.authenticator.interactor.gate.accountstatus;

import com.melrario.authenticator.data.gate.account.status.UpgradeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Upgrade_Factory implements Factory<Upgrade> {
  private final Provider<UpgradeRepository> upgradeRepositoryProvider;

  public Upgrade_Factory(Provider<UpgradeRepository> upgradeRepositoryProvider) {
    this.upgradeRepositoryProvider = upgradeRepositoryProvider;
  }

  @Override
  public Upgrade get() {
    return newInstance(upgradeRepositoryProvider.get());
  }

  public static Upgrade_Factory create(Provider<UpgradeRepository> upgradeRepositoryProvider) {
    return new Upgrade_Factory(upgradeRepositoryProvider);
  }

  /**
   * Builds an Upgrade from a repository the caller already has, without going through the
   * provider; get also routes through this method.
   */
  public static Upgrade newInstance(UpgradeRepository upgradeRepository) {
    return new Upgrade(upgradeRepository);
  }
}
