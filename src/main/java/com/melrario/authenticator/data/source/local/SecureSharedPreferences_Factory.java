/*
 * Dagger factory for SecureSharedPreferences: get() asks the provider for a Context and passes it
 * to a newly constructed SecureSharedPreferences.
 */
package com.melrario.authenticator.data.source.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SecureSharedPreferences_Factory implements Factory<SecureSharedPreferences> {
  private final Provider<Context> contextProvider;

  public SecureSharedPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public SecureSharedPreferences get() {
    // A new object per call; nothing is cached in this factory.
    return newInstance(contextProvider.get());
  }

  public static SecureSharedPreferences_Factory create(Provider<Context> contextProvider) {
    return new SecureSharedPreferences_Factory(contextProvider);
  }

  public static SecureSharedPreferences newInstance(Context context) {
    return new SecureSharedPreferences(context);
  }
}
