package com.melrario.authenticator.fido.credentialProvider.fido

/**
 * Credential request options
 */
data class PublicKeyCredentialRequestOptions(
    val challenge: String?,
    val allowCredentials: List<PublicKeyCredentialDescriptor>?,
    val timeout: Long?,
    val userVerification: String?,
    val rpId: String?
)
