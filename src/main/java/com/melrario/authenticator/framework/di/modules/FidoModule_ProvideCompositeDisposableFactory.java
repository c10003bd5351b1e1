/*
 * Supplies an AndroidDisposable from FidoModule.provideCompositeDisposable. get() goes through the
 * static helper, which throws NullPointerException when the module returns null.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.app.AndroidDisposable;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FidoModule_ProvideCompositeDisposableFactory implements Factory<AndroidDisposable> {
  private final FidoModule module;

  public FidoModule_ProvideCompositeDisposableFactory(FidoModule module) {
    this.module = module;
  }

  @Override
  public AndroidDisposable get() {
    // Nothing is cached, so each call asks the module again.
    return provideCompositeDisposable(module);
  }

  public static FidoModule_ProvideCompositeDisposableFactory create(FidoModule module) {
    return new FidoModule_ProvideCompositeDisposableFactory(module);
  }

  /**
   * Usable without a factory instance.
   */
  public static AndroidDisposable provideCompositeDisposable(FidoModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideCompositeDisposable());
  }
}
