/*
 * Dagger members injector that sets the disposable container and the Pair interactor on a
 * PairingImpl. injectMembers pulls one value from each provider per call, in that order, and
 * writes each through a static setter that assigns the public field directly.
 */
package com.melrario.authenticator.httpFido.pair;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.interactor.gate.fidoHttp.bind.Pair;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PairingImpl_MembersInjector implements MembersInjector<PairingImpl> {
  private final Provider<AndroidDisposable> compositeDisposableProvider;

  private final Provider<Pair> pairProvider;

  public PairingImpl_MembersInjector(Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<Pair> pairProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.pairProvider = pairProvider;
  }

  // Returns a new injector on every call; nothing is cached.
  public static MembersInjector<PairingImpl> create(
      Provider<AndroidDisposable> compositeDisposableProvider, Provider<Pair> pairProvider) {
    return new PairingImpl_MembersInjector(compositeDisposableProvider, pairProvider);
  }

  @Override
  public void injectMembers(PairingImpl instance) {
    injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectPair(instance, pairProvider.get());
  }

  public static void injectCompositeDisposable(PairingImpl instance,
      AndroidDisposable compositeDisposable) {
    instance.compositeDisposable = compositeDisposable;
  }

  // Static, so the field can be set with an existing Pair without going through a provider.
  public static void injectPair(PairingImpl instance, Pair pair) {
    instance.pair = pair;
  }
}
