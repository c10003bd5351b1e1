package com.melrario.authenticator.fido.ctap2.commands;

import java.util.HashMap;
import java.util.Map;

/**
 * One shared instance per class, made on first request through the class's public no-argument
 * constructor. The commands are singletons this way, so GetNextAssertion and the hmac-secret
 * extension reach the state the previous GetAssertion and ClientPin left behind.
 */
public abstract class AbstractSingleton {

    private static final Map<Class<?>, Object> INSTANCES = new HashMap<>();

    private AbstractSingleton() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getInstance(Class<T> clazz) {
        Object instance = INSTANCES.get(clazz);
        if (instance == null) {
            try {
                instance = clazz.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Unable to create the instance of " + clazz.getName(), e);
            }
            INSTANCES.put(clazz, instance);
        }
        return (T) instance;
    }
}
