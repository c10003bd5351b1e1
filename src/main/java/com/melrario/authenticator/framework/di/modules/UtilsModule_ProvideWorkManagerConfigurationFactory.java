/*
 * Supplies WorkManager's Configuration by passing a CustomWorkerFactory to
 * UtilsModule.provideWorkManagerConfiguration. Each get() resolves the worker factory and calls
 * the module again, so two get() calls make two module calls. The static method turns a null
 * Configuration into a NullPointerException.
 */
package com.melrario.authenticator.framework.di.modules;

import androidx.work.Configuration;

import com.melrario.authenticator.app.help.CustomWorkerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UtilsModule_ProvideWorkManagerConfigurationFactory implements Factory<Configuration> {
  private final UtilsModule module;

  /**
   * The worker factory handed to the module method; it is resolved only when a Configuration is
   * requested.
   */
  private final Provider<CustomWorkerFactory> customWorkerFactoryProvider;

  public UtilsModule_ProvideWorkManagerConfigurationFactory(UtilsModule module, Provider<CustomWorkerFactory> customWorkerFactoryProvider) {
    this.module = module;
    this.customWorkerFactoryProvider = customWorkerFactoryProvider;
  }

  @Override
  public Configuration get() {
    return provideWorkManagerConfiguration(module, customWorkerFactoryProvider.get());
  }

  public static UtilsModule_ProvideWorkManagerConfigurationFactory create(UtilsModule module, Provider<CustomWorkerFactory> customWorkerFactoryProvider) {
    return new UtilsModule_ProvideWorkManagerConfigurationFactory(module, customWorkerFactoryProvider);
  }

  public static Configuration provideWorkManagerConfiguration(UtilsModule instance, CustomWorkerFactory customWorkerFactory) {
    return Preconditions.checkNotNullFromProvides(instance.provideWorkManagerConfiguration(customWorkerFactory));
  }
}
