/*
 * Supplies MessageFactory objects through Dagger. create always returns one shared factory held in
 * a lazily loaded holder class, while get builds a new MessageFactory on every call.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.fido.message;

import dagger.internal.Factory;

public final class MessageFactory_Factory implements Factory<MessageFactory> {
  @Override
  public MessageFactory get() {
    return newInstance();
  }

  public static MessageFactory_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MessageFactory newInstance() {
    return new MessageFactory();
  }

  private static final class InstanceHolder {
    private static final MessageFactory_Factory INSTANCE = new MessageFactory_Factory();
  }
}
