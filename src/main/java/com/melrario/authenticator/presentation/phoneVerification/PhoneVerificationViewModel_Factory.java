/*
 * Supplies PhoneVerificationViewModel objects: get() takes one PhoneVerificationRepository from
 * the stored provider and passes it to newInstance, which calls the constructor, so each get()
 * makes a new view model.
 */
package com.melrario.authenticator.presentation.phoneVerification;

import com.melrario.authenticator.data.PhoneVerificationRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PhoneVerificationViewModel_Factory implements Factory<PhoneVerificationViewModel> {
  /**
   * Despite its generic name, this provider yields the PhoneVerificationRepository and is asked
   * again on each get().
   */
  private final Provider<PhoneVerificationRepository> repositoryProvider;

  public PhoneVerificationViewModel_Factory(Provider<PhoneVerificationRepository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public PhoneVerificationViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static PhoneVerificationViewModel_Factory create(Provider<PhoneVerificationRepository> repositoryProvider) {
    return new PhoneVerificationViewModel_Factory(repositoryProvider);
  }

  public static PhoneVerificationViewModel newInstance(PhoneVerificationRepository repository) {
    return new PhoneVerificationViewModel(repository);
  }
}
