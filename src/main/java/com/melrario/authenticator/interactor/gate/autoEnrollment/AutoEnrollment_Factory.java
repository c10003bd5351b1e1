/*
 * Creates AutoEnrollment interactors for Dagger. On every get call it pulls an
 * AutoEnrollmentRepository from the held Provider and passes it to the static newInstance, which
 * always constructs a new AutoEnrollment.
 */
package com.melrario.authenticator.interactor.gate.autoEnrollment;

import com.melrario.authenticator.data.gate.autoEnrollment.AutoEnrollmentRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoEnrollment_Factory implements Factory<AutoEnrollment> {
  private final Provider<AutoEnrollmentRepository> repositoryProvider;

  public AutoEnrollment_Factory(Provider<AutoEnrollmentRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public AutoEnrollment get() {
    return newInstance(repositoryProvider.get());
  }

  /**
   * Gives the same result as the public constructor; it only wraps the constructor call.
   */
  public static AutoEnrollment_Factory create(
      Provider<AutoEnrollmentRepository> repositoryProvider) {
    return new AutoEnrollment_Factory(repositoryProvider);
  }

  public static AutoEnrollment newInstance(AutoEnrollmentRepository repository) {
    return new AutoEnrollment(repository);
  }
}
