/*
 * Writes a ServerAddressUtil into the serverAddressUtil field of a LocationService for Dagger
 * field injection. create wraps the provider. injectMembers asks the provider for an instance and
 * passes it to injectServerAddressUtil, which assigns the field directly.
 */
package com.melrario.authenticator.location;

import com.melrario.authenticator.util.ServerAddressUtil;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationService_MembersInjector implements MembersInjector<LocationService> {
  private final Provider<ServerAddressUtil> serverAddressUtilProvider;

  public LocationService_MembersInjector(Provider<ServerAddressUtil> serverAddressUtilProvider) {
    this.serverAddressUtilProvider = serverAddressUtilProvider;
  }

  public static MembersInjector<LocationService> create(Provider<ServerAddressUtil> serverAddressUtilProvider) {
    return new LocationService_MembersInjector(serverAddressUtilProvider);
  }

  @Override
  public void injectMembers(LocationService instance) {
    // The provider is asked on every injection, not once in the constructor.
    injectServerAddressUtil(instance, serverAddressUtilProvider.get());
  }

  public static void injectServerAddressUtil(LocationService instance, ServerAddressUtil serverAddressUtil) {
    instance.serverAddressUtil = serverAddressUtil;
  }
}
