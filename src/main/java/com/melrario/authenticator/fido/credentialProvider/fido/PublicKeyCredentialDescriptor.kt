/*
 * Identifies a credential by its ID and type. The transports list may be null.
 */
package com.melrario.authenticator.fido.credentialProvider.fido

data class PublicKeyCredentialDescriptor(
    val id: String,
    val type: String,
    val transports: List<String>?
)
