/*
 * Supplies a CoroutineDispatcher via CoroutinesModule.provideMainDispatcher. The factory stores
 * only the module, and each get() call routes through the static helper, which rejects a null
 * result.
 */
package com.melrario.authenticator.framework.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesModule_ProvideMainDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final CoroutinesModule module;

  public CoroutinesModule_ProvideMainDispatcherFactory(CoroutinesModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    // Each call goes back to the module, with no caching in this class.
    return provideMainDispatcher(module);
  }

  public static CoroutinesModule_ProvideMainDispatcherFactory create(CoroutinesModule module) {
    return new CoroutinesModule_ProvideMainDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideMainDispatcher(CoroutinesModule instance) {
    // A null return from the module becomes a NullPointerException at injection time.
    return Preconditions.checkNotNullFromProvides(instance.provideMainDispatcher());
  }
}
