/*
 * Base for queued requests: a fixed request type and a timeout.
 */
package com.melrario.authenticator.bluetoothle.peripheral.queuing;

public abstract class Request {
    public final Type type;
    public final int  timeout;

    public Request(Type type, int timeout) {
        this.type    = type;
        this.timeout = timeout;
    }
}
