/*
 * Contract for request payloads that accept raw bytes and report their command as an int.
 */
package com.melrario.authenticator.fido.framing;

public interface RequestData {
    void setData(byte[] data);

    int getCommandInt();
}
