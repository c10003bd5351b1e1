/*
 * Dagger members injector for SignImpl. It stores providers for the disposable container and the
 * Sign interactor, and injectMembers takes one value from each and writes them into the instance's
 * public fields.
 */
package com.melrario.authenticator.fido.authorization;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.interactor.gate.remoteHSM.sign.Sign;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignImpl_MembersInjector implements MembersInjector<SignImpl> {
  private final Provider<AndroidDisposable> compositeDisposableProvider;

  private final Provider<Sign> signProvider;

  public SignImpl_MembersInjector(Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<Sign> signProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.signProvider = signProvider;
  }

  public static MembersInjector<SignImpl> create(
      Provider<AndroidDisposable> compositeDisposableProvider, Provider<Sign> signProvider) {
    return new SignImpl_MembersInjector(compositeDisposableProvider, signProvider);
  }

  @Override
  public void injectMembers(SignImpl instance) {
    // The disposable is set before sign; each get may create or reuse a value depending on how the
    // provider is bound.
    injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectSign(instance, signProvider.get());
  }

  public static void injectCompositeDisposable(SignImpl instance,
      AndroidDisposable compositeDisposable) {
    instance.compositeDisposable = compositeDisposable;
  }

  public static void injectSign(SignImpl instance, Sign sign) {
    instance.sign = sign;
  }
}
