/*
 * Dagger members injector that fills the two public fields of an AcknowledgeImpl from providers.
 * injectMembers reads one value from each provider per call, the disposable container first and
 * then the interactor. It hands each value to a static setter that assigns the field directly, and
 * those setters can also be called with values already in hand.
 */
package com.melrario.authenticator.httpFido.acknowledge;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.interactor.gate.fidoHttp.acknowledge.Acknowledge;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AcknowledgeImpl_MembersInjector implements MembersInjector<AcknowledgeImpl> {
  private final Provider<AndroidDisposable> compositeDisposableProvider;

  private final Provider<Acknowledge> acknowledgeProvider;

  public AcknowledgeImpl_MembersInjector(Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<Acknowledge> acknowledgeProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.acknowledgeProvider = acknowledgeProvider;
  }

  public static MembersInjector<AcknowledgeImpl> create(
      Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<Acknowledge> acknowledgeProvider) {
    return new AcknowledgeImpl_MembersInjector(compositeDisposableProvider, acknowledgeProvider);
  }

  @Override
  public void injectMembers(AcknowledgeImpl instance) {
    // Each call asks the providers again, so whether instances are shared across objects depends
    // on how the providers are bound.
    injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectAcknowledge(instance, acknowledgeProvider.get());
  }

  public static void injectCompositeDisposable(AcknowledgeImpl instance,
      AndroidDisposable compositeDisposable) {
    instance.compositeDisposable = compositeDisposable;
  }

  public static void injectAcknowledge(AcknowledgeImpl instance, Acknowledge acknowledge) {
    instance.acknowledge = acknowledge;
  }
}
