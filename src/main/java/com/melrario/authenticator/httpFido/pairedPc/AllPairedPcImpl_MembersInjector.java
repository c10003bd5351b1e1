/*
 * Dagger members injector that writes the disposable container and the AllPairedPc call into an
 * AllPairedPcImpl. injectMembers reads one value from each provider per call, the container first,
 * and assigns each through a static setter on the public field.
 */
package com.melrario.authenticator.httpFido.pairedPc;

import com.melrario.authenticator.app.AndroidDisposable;
import com.melrario.authenticator.model.api.AllPairedPc;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class AllPairedPcImpl_MembersInjector implements MembersInjector<AllPairedPcImpl> {
  private final Provider<AndroidDisposable> compositeDisposableProvider;

  private final Provider<AllPairedPc> allPairedPcProvider;

  public AllPairedPcImpl_MembersInjector(Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<AllPairedPc> allPairedPcProvider) {
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.allPairedPcProvider = allPairedPcProvider;
  }

  // Builds a new injector from the two providers on each call; no instance is shared.
  public static MembersInjector<AllPairedPcImpl> create(
      Provider<AndroidDisposable> compositeDisposableProvider,
      Provider<AllPairedPc> allPairedPcProvider) {
    return new AllPairedPcImpl_MembersInjector(compositeDisposableProvider, allPairedPcProvider);
  }

  @Override
  public void injectMembers(AllPairedPcImpl instance) {
    injectCompositeDisposable(instance, compositeDisposableProvider.get());
    injectAllPairedPc(instance, allPairedPcProvider.get());
  }

  // The static setters also let the fields be assigned directly with existing values, without
  // going through the providers.
  public static void injectCompositeDisposable(AllPairedPcImpl instance,
      AndroidDisposable compositeDisposable) {
    instance.compositeDisposable = compositeDisposable;
  }

  public static void injectAllPairedPc(AllPairedPcImpl instance, AllPairedPc allPairedPc) {
    instance.allPairedPc = allPairedPc;
  }
}
