/*
 * Empty interface that declares no members, so implementing types gain no methods from it.
 */
package com.melrario.authenticator.fido.ctap2.encryption.provider.error.handling;

public interface Error {
}
