/*
 * Dagger factory for CredentialsPrivateKeySharedPreferences: each get() takes a Context from its
 * provider and constructs a new instance with it, so the factory itself holds no preferences
 * object.
 */
package com.melrario.authenticator.data.source.local;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CredentialsPrivateKeySharedPreferences_Factory implements Factory<CredentialsPrivateKeySharedPreferences> {
  private final Provider<Context> contextProvider;

  public CredentialsPrivateKeySharedPreferences_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public CredentialsPrivateKeySharedPreferences get() {
    return newInstance(contextProvider.get());
  }

  public static CredentialsPrivateKeySharedPreferences_Factory create(Provider<Context> contextProvider) {
    return new CredentialsPrivateKeySharedPreferences_Factory(contextProvider);
  }

  /**
   * Builds from a Context given directly, skipping the provider.
   */
  public static CredentialsPrivateKeySharedPreferences newInstance(Context context) {
    return new CredentialsPrivateKeySharedPreferences(context);
  }
}
