/*
 * Supplies AutoEnrollmentDefinition objects to the Dagger graph from a stored SKMService provider.
 * The graph gets this factory through create. Each get call then pulls a service from the provider
 * and hands it to newInstance, which only calls the constructor.
 */
package com.melrario.authenticator.framework.network.definemethod.gate.autoEnrollment;

import com.melrario.authenticator.framework.network.SKMService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AutoEnrollmentDefinition_Factory implements Factory<AutoEnrollmentDefinition> {
  private final Provider<SKMService> serviceProvider;

  public AutoEnrollmentDefinition_Factory(Provider<SKMService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AutoEnrollmentDefinition get() {
    // Nothing is cached here, so each call builds a new definition around whatever service the
    // provider returns at that moment.
    return newInstance(serviceProvider.get());
  }

  public static AutoEnrollmentDefinition_Factory create(Provider<SKMService> serviceProvider) {
    return new AutoEnrollmentDefinition_Factory(serviceProvider);
  }

  public static AutoEnrollmentDefinition newInstance(SKMService service) {
    return new AutoEnrollmentDefinition(service);
  }
}
