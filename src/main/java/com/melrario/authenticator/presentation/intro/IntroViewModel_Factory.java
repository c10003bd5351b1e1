/*
 * Builds IntroViewModel with no dependencies, and each get() or newInstance() call makes a fresh
 * one.
 */
package com.melrario.authenticator.presentation.intro;

import dagger.internal.Factory;

public final class IntroViewModel_Factory implements Factory<IntroViewModel> {
  @Override
  public IntroViewModel get() {
    return newInstance();
  }

  public static IntroViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static IntroViewModel newInstance() {
    return new IntroViewModel();
  }

  /**
   * Loaded only when create first reads INSTANCE, so the one stateless factory is built lazily and
   * only once.
   */
  private static final class InstanceHolder {
    private static final IntroViewModel_Factory INSTANCE = new IntroViewModel_Factory();
  }
}
