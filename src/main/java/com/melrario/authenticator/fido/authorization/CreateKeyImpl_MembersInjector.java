/*
 * Dagger members injector for CreateKeyImpl. It holds one provider per injected field, and
 * injectMembers takes a value from each provider and assigns it to the matching public field of
 * the instance. The static inject methods each set a single field and can be called on their own,
 * which CreateKeyImpl's constructor relies on indirectly through the app injector.
 */
package com.melrario.authenticator.fido.authorization;

import com.melrario.authenticator.app.AndroidDisposable;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreateKeyImpl_MembersInjector implements MembersInjector<CreateKeyImpl> {
  private final Provider<AndroidDisposable> compositeDisposableProvider;

  private final Provider<com.melrario.authenticator.interactor.gate.remoteHSM.createkey.CreateKey> createKeyProvider;

  public CreateKeyImpl_MembersInjector(
      Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<com.melrario.authenticator.interactor.gate.remoteHSM.createkey.CreateKey> createKeyProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.createKeyProvider = createKeyProvider;
  }

  /**
   * Static factory that only calls the constructor with the same two providers.
   */
  public static MembersInjector<CreateKeyImpl> create(
      Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<com.melrario.authenticator.interactor.gate.remoteHSM.createkey.CreateKey> createKeyProvider) {
    return new CreateKeyImpl_MembersInjector(compositeDisposableProvider, createKeyProvider);
  }

  @Override
  public void injectMembers(CreateKeyImpl instance) {
    // The disposable is assigned before createKey, and each get may create or reuse a value
    // depending on how the provider is bound.
    injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectCreateKey(instance, createKeyProvider.get());
  }

  public static void injectCompositeDisposable(CreateKeyImpl instance,
      AndroidDisposable compositeDisposable) {
    instance.compositeDisposable = compositeDisposable;
  }

  public static void injectCreateKey(CreateKeyImpl instance,
      com.melrario.authenticator.interactor.gate.remoteHSM.createkey.CreateKey createKey) {
    instance.createKey = createKey;
  }
}
