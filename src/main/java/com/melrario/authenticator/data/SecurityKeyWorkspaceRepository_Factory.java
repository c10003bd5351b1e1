/*
 * Creates SecurityKeyWorkspaceRepository instances for Dagger: create() or the constructor
 * captures a SecurityKeyWorkspaceDao provider, and each get() call resolves it and routes the DAO
 * through newInstance, which invokes the repository constructor.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.data.source.local.dao.SecurityKeyWorkspaceDao;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecurityKeyWorkspaceRepository_Factory implements Factory<SecurityKeyWorkspaceRepository> {
  private final Provider<SecurityKeyWorkspaceDao> securityKeyWorkspaceDaoProvider;

  public SecurityKeyWorkspaceRepository_Factory(
      Provider<SecurityKeyWorkspaceDao> securityKeyWorkspaceDaoProvider) {
    this.securityKeyWorkspaceDaoProvider = securityKeyWorkspaceDaoProvider;
  }

  /**
   * Nothing is cached between calls, so two get() calls give two distinct repositories even if the
   * provider hands back the same DAO.
   */
  @Override
  public SecurityKeyWorkspaceRepository get() {
    return newInstance(securityKeyWorkspaceDaoProvider.get());
  }

  public static SecurityKeyWorkspaceRepository_Factory create(
      Provider<SecurityKeyWorkspaceDao> securityKeyWorkspaceDaoProvider) {
    return new SecurityKeyWorkspaceRepository_Factory(securityKeyWorkspaceDaoProvider);
  }

  public static SecurityKeyWorkspaceRepository newInstance(
      SecurityKeyWorkspaceDao securityKeyWorkspaceDao) {
    return new SecurityKeyWorkspaceRepository(securityKeyWorkspaceDao);
  }
}
