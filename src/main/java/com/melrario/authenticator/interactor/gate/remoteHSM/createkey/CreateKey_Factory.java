/*
 * Provides CreateKey interactors through Dagger's Factory interface. The stored Provider is asked
 * for a CreateKeyRepository on every get call, and newInstance wraps that repository in a newly
 * constructed CreateKey.
 */
package com.melrario.authenticator.interactor.gate.remoteHSM.createkey;

import com.melrario.authenticator.data.gate.remoteHSM.createkey.CreateKeyRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateKey_Factory implements Factory<CreateKey> {
  private final Provider<CreateKeyRepository> createKeyRepositoryProvider;

  public CreateKey_Factory(Provider<CreateKeyRepository> createKeyRepositoryProvider) {
    this.createKeyRepositoryProvider = createKeyRepositoryProvider;
  }

  @Override
  public CreateKey get() {
    return newInstance(createKeyRepositoryProvider.get());
  }

  /**
   * Static counterpart of the constructor; both only store the given Provider for later get calls.
   */
  public static CreateKey_Factory create(
      Provider<CreateKeyRepository> createKeyRepositoryProvider) {
    return new CreateKey_Factory(createKeyRepositoryProvider);
  }

  public static CreateKey newInstance(CreateKeyRepository createKeyRepository) {
    return new CreateKey(createKeyRepository);
  }
}
