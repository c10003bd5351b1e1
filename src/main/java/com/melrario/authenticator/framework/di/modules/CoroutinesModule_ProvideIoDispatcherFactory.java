/*
 * Supplies a CoroutineDispatcher through CoroutinesModule.provideIoDispatcher, with no other
 * dependencies. The same dispatcher type also serves as input to the application scope factory.
 */
package com.melrario.authenticator.framework.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutinesModule_ProvideIoDispatcherFactory implements Factory<CoroutineDispatcher> {
  private final CoroutinesModule module;

  public CoroutinesModule_ProvideIoDispatcherFactory(CoroutinesModule module) {
    this.module = module;
  }

  @Override
  public CoroutineDispatcher get() {
    // Delegates to the static helper so direct callers and the graph share the same null check.
    return provideIoDispatcher(module);
  }

  public static CoroutinesModule_ProvideIoDispatcherFactory create(CoroutinesModule module) {
    return new CoroutinesModule_ProvideIoDispatcherFactory(module);
  }

  public static CoroutineDispatcher provideIoDispatcher(CoroutinesModule instance) {
    // Throws if the module returns null instead of handing on a null dispatcher.
    return Preconditions.checkNotNullFromProvides(instance.provideIoDispatcher());
  }
}
