package com.melrario.authenticator.fido.ctap2.encryption.provider

/**
 * Allows calling clients to cancel an asynchronous encryption token operation.
 */
interface Cancelable {
    /** Cancels the unfinished encryption process.  */
    fun cancel()
}
