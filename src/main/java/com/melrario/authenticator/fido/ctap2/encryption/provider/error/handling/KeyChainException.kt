/*
 * Throwable subclass carrying only an optional message, with no added fields or behavior.
 */
package com.melrario.authenticator.fido.ctap2.encryption.provider.error.handling

class KeyChainException(message: String?) : Throwable(message = message) {
}
