/*
 * Supplies a CoroutineScope by giving the dispatcher from ioDispatcherProvider to
 * CoroutinesModule.provideApplicationScope. The provider is read only inside get(), and the static
 * helper rejects a null scope. Any sharing of a single scope across the app depends on how this
 * factory is scoped where it is wired, since get() builds through the module each time.
 */
package com.melrario.authenticator.framework.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;

public final class CoroutinesModule_ProvideApplicationScopeFactory implements Factory<CoroutineScope> {
  private final CoroutinesModule module;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public CoroutinesModule_ProvideApplicationScopeFactory(CoroutinesModule module,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.module = module;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public CoroutineScope get() {
    // The dispatcher is fetched before the module is called, so a failure in the dispatcher
    // provider surfaces before any scope is built.
    return provideApplicationScope(module, ioDispatcherProvider.get());
  }

  /**
   * Stores the module and provider without resolving either.
   */
  public static CoroutinesModule_ProvideApplicationScopeFactory create(CoroutinesModule module,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new CoroutinesModule_ProvideApplicationScopeFactory(module, ioDispatcherProvider);
  }

  public static CoroutineScope provideApplicationScope(CoroutinesModule instance,
      CoroutineDispatcher ioDispatcher) {
    // Throws a NullPointerException if the module returns a null scope, so injected code can rely
    // on a real scope.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationScope(ioDispatcher));
  }
}
