/*
 * Supplies SignMapper objects, which need no dependencies; create always returns one shared
 * factory, and each get builds a new mapper.
 */
package com.melrario.authenticator.framework.network.mapper;

import dagger.internal.Factory;

public final class SignMapper_Factory implements Factory<SignMapper> {
  @Override
  public SignMapper get() {
    return newInstance();
  }

  public static SignMapper_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SignMapper newInstance() {
    return new SignMapper();
  }

  private static final class InstanceHolder {
    /**
     * The holder class is loaded on first use, so this single factory is created lazily.
     */
    private static final SignMapper_Factory INSTANCE = new SignMapper_Factory();
  }
}
