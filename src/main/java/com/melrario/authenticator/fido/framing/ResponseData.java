/*
 * Contract for response payloads exposing raw bytes, a security key identifier and an integer
 * status.
 */
package com.melrario.authenticator.fido.framing;

public interface ResponseData {
    byte[] getData();

    /**
     * Security key identifier.
     */
    String getSecurityKeyId();

    int getStatusInt();
}
