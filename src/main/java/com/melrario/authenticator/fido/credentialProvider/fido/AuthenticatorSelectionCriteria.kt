/*
 * Holds authenticator selection preferences: a resident key is not required, and user verification
 * is preferred unless the caller sets other values.
 */
package com.melrario.authenticator.fido.credentialProvider.fido

data class AuthenticatorSelectionCriteria(
    val authenticatorAttachment:String,
    val residentKey: String,
    val requireResidentKey: Boolean=false,
    val userVerification: String="preferred",
)
