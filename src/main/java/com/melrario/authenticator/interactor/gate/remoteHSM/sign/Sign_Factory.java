/*
 * Creates Sign interactors from a SignRepository. Each get asks the stored Provider for a
 * repository and passes it to newInstance, which calls the Sign constructor.
 */
package com.melrario.authenticator.interactor.gate.remoteHSM.sign;

import com.melrario.authenticator.data.gate.remoteHSM.sign.SignRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class Sign_Factory implements Factory<Sign> {
  private final Provider<SignRepository> signRepositoryProvider;

  public Sign_Factory(Provider<SignRepository> signRepositoryProvider) {
    this.signRepositoryProvider = signRepositoryProvider;
  }

  @Override
  public Sign get() {
    // Resolves the repository at call time, so a new Sign is built for each request.
    return newInstance(signRepositoryProvider.get());
  }

  public static Sign_Factory create(Provider<SignRepository> signRepositoryProvider) {
    return new Sign_Factory(signRepositoryProvider);
  }

  public static Sign newInstance(SignRepository signRepository) {
    return new Sign(signRepository);
  }
}
