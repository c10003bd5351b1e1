/*
 * Sets two fields on an existing SecurityKeyDataUpdaterService: a CoroutineScope and a
 * SecurityKeyDataUpdater. injectMembers resolves both Providers and writes the scope first, then
 * the updater, each through its own static setter, so callers holding one value can set just that
 * field.
 */
package com.melrario.authenticator.securityKeyDataUpdater;

import dagger.MembersInjector;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class SecurityKeyDataUpdaterService_MembersInjector implements MembersInjector<SecurityKeyDataUpdaterService> {
  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<SecurityKeyDataUpdater> securityKeyDataUpdaterProvider;

  public SecurityKeyDataUpdaterService_MembersInjector(Provider<CoroutineScope> applicationScopeProvider, Provider<SecurityKeyDataUpdater> securityKeyDataUpdaterProvider) {
    this.applicationScopeProvider = applicationScopeProvider;
    this.securityKeyDataUpdaterProvider = securityKeyDataUpdaterProvider;
  }

  public static MembersInjector<SecurityKeyDataUpdaterService> create(Provider<CoroutineScope> applicationScopeProvider, Provider<SecurityKeyDataUpdater> securityKeyDataUpdaterProvider) {
    return new SecurityKeyDataUpdaterService_MembersInjector(applicationScopeProvider, securityKeyDataUpdaterProvider);
  }

  @Override
  public void injectMembers(SecurityKeyDataUpdaterService instance) {
    // If the updater Provider throws, the scope field stays set while the updater field keeps
    // whatever it held before.
    injectApplicationScope(instance, applicationScopeProvider.get());
    // Whether this get() returns a new or a shared updater depends on how its Provider is bound.
    injectSecurityKeyDataUpdater(instance, securityKeyDataUpdaterProvider.get());
  }

  public static void injectApplicationScope(SecurityKeyDataUpdaterService instance, CoroutineScope applicationScope) {
    // Direct writes, so both fields must be visible from this package.
    instance.applicationScope = applicationScope;
  }

  public static void injectSecurityKeyDataUpdater(SecurityKeyDataUpdaterService instance, SecurityKeyDataUpdater securityKeyDataUpdater) {
    instance.securityKeyDataUpdater = securityKeyDataUpdater;
  }
}
