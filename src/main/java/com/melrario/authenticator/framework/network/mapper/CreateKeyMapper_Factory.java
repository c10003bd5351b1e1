/*
 * Supplies CreateKeyMapper objects, which need no dependencies; one shared factory serves every
 * caller of create, and each get builds a new mapper.
 */
package com.melrario.authenticator.framework.network.mapper;

import dagger.internal.Factory;

public final class CreateKeyMapper_Factory implements Factory<CreateKeyMapper> {
  @Override
  public CreateKeyMapper get() {
    return newInstance();
  }

  public static CreateKeyMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CreateKeyMapper newInstance() {
    return new CreateKeyMapper();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is loaded on first use, so the shared factory is created lazily.
     */
    private static final CreateKeyMapper_Factory INSTANCE = new CreateKeyMapper_Factory();
  }
}
