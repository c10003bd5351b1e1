/*
 * Dagger factory that constructs a new GuidesSharedPreferences on every get(), from the Context
 * its provider returns then.
 */
package com.melrario.authenticator.data.source.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GuidesSharedPreferences_Factory implements Factory<GuidesSharedPreferences> {
  private final Provider<Context> contextProvider;

  public GuidesSharedPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public GuidesSharedPreferences get() {
    return newInstance(contextProvider.get());
  }

  /**
   * Stores the provider only; no Context is fetched until get().
   */
  public static GuidesSharedPreferences_Factory create(Provider<Context> contextProvider) {
    return new GuidesSharedPreferences_Factory(contextProvider);
  }

  public static GuidesSharedPreferences newInstance(Context context) {
    return new GuidesSharedPreferences(context);
  }
}
