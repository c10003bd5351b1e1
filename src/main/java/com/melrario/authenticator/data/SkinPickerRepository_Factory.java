/*
 * Supplies SkinPickerRepository objects to Dagger: get() resolves the stored SKMService provider
 * and hands the service to newInstance, so every call constructs a new repository.
 */
package com.melrario.authenticator.data;

import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SkinPickerRepository_Factory implements Factory<SkinPickerRepository> {
  private final Provider<SKMService> skmServiceProvider;

  /**
   * Keeps the provider itself, which defers the service lookup until get() is called.
   */
  public SkinPickerRepository_Factory(Provider<SKMService> skmServiceProvider) {
    this.skmServiceProvider = skmServiceProvider;
  }

  @Override
  public SkinPickerRepository get() {
    return newInstance(skmServiceProvider.get());
  }

  public static SkinPickerRepository_Factory create(Provider<SKMService> skmServiceProvider) {
    return new SkinPickerRepository_Factory(skmServiceProvider);
  }

  public static SkinPickerRepository newInstance(SKMService skmService) {
    return new SkinPickerRepository(skmService);
  }
}
