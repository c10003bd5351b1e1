/*
 * Fills the injected fields of UpdateNotifyIdImpl from providers, setting the disposable container
 * first and then the UpdateNotifyId interactor. Construction and create only keep the providers,
 * and get() is called on each one only when injectMembers runs.
 */
package com.melrario.authenticator.notifyService;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.interactor.gate.notifyservice.UpdateNotifyId;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class UpdateNotifyIdImpl_MembersInjector implements MembersInjector<UpdateNotifyIdImpl> {
  private final Provider<AndroidDisposable> compositeDisposableProvider;

  private final Provider<UpdateNotifyId> updateNotifyIdProvider;

  public UpdateNotifyIdImpl_MembersInjector(
      Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<UpdateNotifyId> updateNotifyIdProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.updateNotifyIdProvider = updateNotifyIdProvider;
  }

  public static MembersInjector<UpdateNotifyIdImpl> create(
      Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<UpdateNotifyId> updateNotifyIdProvider) {
    return new UpdateNotifyIdImpl_MembersInjector(compositeDisposableProvider, updateNotifyIdProvider);
  }

  @Override
  public void injectMembers(UpdateNotifyIdImpl instance) {
    injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectUpdateNotifyId(instance, updateNotifyIdProvider.get());
  }

  // Both static setters write the target's fields directly, so those fields must stay non-private
  // and non-final in UpdateNotifyIdImpl for this class to compile; they can also be called alone
  // to set a single field.
  public static void injectCompositeDisposable(UpdateNotifyIdImpl instance,
      AndroidDisposable compositeDisposable) {
    instance.compositeDisposable = compositeDisposable;
  }

  public static void injectUpdateNotifyId(UpdateNotifyIdImpl instance,
      UpdateNotifyId updateNotifyId) {
    instance.updateNotifyId = updateNotifyId;
  }
}
