/*
 * Supplies a PolicyChecker to the dependency graph by delegating to
 * FidoModule.providePolicyChecker. Its get() resolves the application coroutine scope and the
 * SKMService from their providers. It then passes them, with the module, to the static
 * providePolicyChecker, which a caller already holding those values can also use directly.
 */
package com.melrario.authenticator.framework.di.modules;

import com.melrario.authenticator.fido.PolicyChecker;
import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineScope;

public final class FidoModule_ProvidePolicyCheckerFactory implements Factory<PolicyChecker> {
  private final FidoModule module;

  private final Provider<CoroutineScope> applicationScopeProvider;

  private final Provider<SKMService> sKMServiceProvider;

  public FidoModule_ProvidePolicyCheckerFactory(FidoModule module,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<SKMService> sKMServiceProvider) {
    this.module = module;
    this.applicationScopeProvider = applicationScopeProvider;
    this.sKMServiceProvider = sKMServiceProvider;
  }

  @Override
  public PolicyChecker get() {
    // Each call queries both providers and reruns the module method; any reuse of one
    // PolicyChecker depends on the module or on a scoping wrapper.
    return providePolicyChecker(module, applicationScopeProvider.get(), sKMServiceProvider.get());
  }

  public static FidoModule_ProvidePolicyCheckerFactory create(FidoModule module,
      Provider<CoroutineScope> applicationScopeProvider,
      Provider<SKMService> sKMServiceProvider) {
    return new FidoModule_ProvidePolicyCheckerFactory(module, applicationScopeProvider, sKMServiceProvider);
  }

  public static PolicyChecker providePolicyChecker(FidoModule instance,
      CoroutineScope applicationScope, SKMService SKMService) {
    // A null result from the module method raises NullPointerException here, so the graph never
    // hands out a null PolicyChecker.
    return Preconditions.checkNotNullFromProvides(instance.providePolicyChecker(applicationScope, SKMService));
  }
}
