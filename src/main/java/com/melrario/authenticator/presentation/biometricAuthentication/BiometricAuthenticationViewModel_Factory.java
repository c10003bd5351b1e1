/*
 * A Dagger factory for BiometricAuthenticationViewModel, which takes no dependencies. create()
 * returns one shared factory object, and get() builds a new view model through newInstance() on
 * every call.
 */
package com.melrario.authenticator.presentation.biometricAuthentication;

import dagger.internal.Factory;

public final class BiometricAuthenticationViewModel_Factory implements Factory<BiometricAuthenticationViewModel> {
  @Override
  public BiometricAuthenticationViewModel get() {
    return newInstance();
  }

  public static BiometricAuthenticationViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BiometricAuthenticationViewModel newInstance() {
    return new BiometricAuthenticationViewModel();
  }

  /**
   * Holder-class idiom: INSTANCE is built when create() first touches this class, and the JVM runs
   * that class initialization once.
   */
  private static final class InstanceHolder {
    private static final BiometricAuthenticationViewModel_Factory INSTANCE = new BiometricAuthenticationViewModel_Factory();
  }
}
