/*
 * Fills the two injectable fields of DeleteLocalCredentialLogsImpl. It keeps one Provider per
 * field; injectMembers pulls a value from each and hands it to a static setter that assigns the
 * public field directly, the disposable first and the interactor second. The setters can also be
 * called on their own to set a single field.
 */
package com.melrario.authenticator.locallog;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.interactor.gate.deletelocalcredentiallogs.DeleteLocalCredentialLogs;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DeleteLocalCredentialLogsImpl_MembersInjector implements MembersInjector<DeleteLocalCredentialLogsImpl> {
  private final Provider<AndroidDisposable> compositeDisposableProvider;

  private final Provider<DeleteLocalCredentialLogs> deleteLocalCredentialLogsProvider;

  public DeleteLocalCredentialLogsImpl_MembersInjector(
      Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<DeleteLocalCredentialLogs> deleteLocalCredentialLogsProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.deleteLocalCredentialLogsProvider = deleteLocalCredentialLogsProvider;
  }

  public static MembersInjector<DeleteLocalCredentialLogsImpl> create(
      Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<DeleteLocalCredentialLogs> deleteLocalCredentialLogsProvider) {
    return new DeleteLocalCredentialLogsImpl_MembersInjector(compositeDisposableProvider, deleteLocalCredentialLogsProvider);
  }

  @Override
  public void injectMembers(DeleteLocalCredentialLogsImpl instance) {
    injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectDeleteLocalCredentialLogs(instance, deleteLocalCredentialLogsProvider.get());
  }

  public static void injectCompositeDisposable(DeleteLocalCredentialLogsImpl instance,
      AndroidDisposable compositeDisposable) {
    // Direct assignment relies on the field being public; narrowing its visibility would break
    // this setter.
    instance.compositeDisposable = compositeDisposable;
  }

  public static void injectDeleteLocalCredentialLogs(DeleteLocalCredentialLogsImpl instance,
      DeleteLocalCredentialLogs deleteLocalCredentialLogs) {
    instance.deleteLocalCredentialLogs = deleteLocalCredentialLogs;
  }
}
