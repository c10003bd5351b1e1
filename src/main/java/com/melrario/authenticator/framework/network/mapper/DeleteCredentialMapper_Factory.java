/*
 * Supplies DeleteCredentialMapper objects, which need no dependencies; create always returns the
 * same factory, and each get builds a new mapper.
 */
package com.melrario.authenticator.framework.network.mapper;

import dagger.internal.Factory;

public final class DeleteCredentialMapper_Factory implements Factory<DeleteCredentialMapper> {
  @Override
  public DeleteCredentialMapper get() {
    return newInstance();
  }

  public static DeleteCredentialMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static DeleteCredentialMapper newInstance() {
    return new DeleteCredentialMapper();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is loaded on first use, so this single factory is created lazily.
     */
    private static final DeleteCredentialMapper_Factory INSTANCE = new DeleteCredentialMapper_Factory();
  }
}
