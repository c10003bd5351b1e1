/*
 * Dagger members injector for DeleteCredentialImpl. It keeps one provider each for the disposable
 * container and the DeleteServerSideCredential interactor. injectMembers takes a value from both
 * providers and writes them straight into the instance's public fields, and the static inject
 * methods do the same one field at a time.
 */
package com.melrario.authenticator.fido.authorization;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.interactor.gate.remoteHSM.delete.DeleteServerSideCredential;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeleteCredentialImpl_MembersInjector implements MembersInjector<DeleteCredentialImpl> {
  private final Provider<AndroidDisposable> compositeDisposableProvider;

  private final Provider<DeleteServerSideCredential> deleteCredentialProvider;

  public DeleteCredentialImpl_MembersInjector(
      Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<DeleteServerSideCredential> deleteCredentialProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.deleteCredentialProvider = deleteCredentialProvider;
  }

  /**
   * Static factory that only calls the constructor with the same two providers.
   */
  public static MembersInjector<DeleteCredentialImpl> create(
      Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<DeleteServerSideCredential> deleteCredentialProvider) {
    return new DeleteCredentialImpl_MembersInjector(compositeDisposableProvider, deleteCredentialProvider);
  }

  @Override
  public void injectMembers(DeleteCredentialImpl instance) {
    // The disposable is set first, then the interactor; each get may create or reuse a value
    // depending on how the provider is bound.
    injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectDeleteCredential(instance, deleteCredentialProvider.get());
  }

  public static void injectCompositeDisposable(DeleteCredentialImpl instance,
      AndroidDisposable compositeDisposable) {
    instance.compositeDisposable = compositeDisposable;
  }

  public static void injectDeleteCredential(DeleteCredentialImpl instance,
      DeleteServerSideCredential deleteCredential) {
    instance.deleteCredential = deleteCredential;
  }
}
