/*
 * Builds a CustomWorkerFactory from a single ActivityLogImpl dependency. get() resolves the
 * Provider on every call and passes the result to newInstance, while create wraps a Provider into
 * this factory for the graph.
 */
package com.melrario.authenticator.app.help;

import com.melrario.authenticator.activityLog.ActivityLogImpl;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CustomWorkerFactory_Factory implements Factory<CustomWorkerFactory> {
  private final Provider<ActivityLogImpl> activityLogImplProvider;

  public CustomWorkerFactory_Factory(Provider<ActivityLogImpl> activityLogImplProvider) {
    this.activityLogImplProvider = activityLogImplProvider;
  }

  @Override
  public CustomWorkerFactory get() {
    return newInstance(activityLogImplProvider.get());
  }

  public static CustomWorkerFactory_Factory create(
      Provider<ActivityLogImpl> activityLogImplProvider) {
    return new CustomWorkerFactory_Factory(activityLogImplProvider);
  }

  public static CustomWorkerFactory newInstance(ActivityLogImpl activityLogImpl) {
    return new CustomWorkerFactory(activityLogImpl);
  }
}
