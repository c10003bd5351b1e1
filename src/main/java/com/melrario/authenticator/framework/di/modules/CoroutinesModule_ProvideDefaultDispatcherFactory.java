/*
 * Supplies a CoroutineDispatcher by calling CoroutinesModule.provideDefaultDispatcher. The factory
 * needs no other inputs, so get() is a direct call through the static helper that checks for null.
 */
package com.melrario.authenticator.framework.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesModule_ProvideDefaultDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final CoroutinesModule module;

  public CoroutinesModule_ProvideDefaultDispatcherFactory(CoroutinesModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    // Asks the module again on every call; whether the same dispatcher object returns is up to the
    // module's method.
    return provideDefaultDispatcher(module);
  }

  public static CoroutinesModule_ProvideDefaultDispatcherFactory create(CoroutinesModule module) {
    return new CoroutinesModule_ProvideDefaultDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideDefaultDispatcher(CoroutinesModule instance) {
    // A null dispatcher from the module is turned into an immediate NullPointerException.
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultDispatcher());
  }
}
