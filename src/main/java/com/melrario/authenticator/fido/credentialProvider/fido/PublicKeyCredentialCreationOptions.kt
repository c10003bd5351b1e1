/*
 * Holds the options for creating a credential. Every field is nullable, so any option, from the
 * challenge to the authenticator selection, may be absent.
 */
package com.melrario.authenticator.fido.credentialProvider.fido

data class PublicKeyCredentialCreationOptions(
    val challenge: String?,
    val rp: PublicKeyCredentialRpEntity?,
    val user: PublicKeyCredentialUserEntity?,
    val pubKeyCredParams: List<PublicKeyCredentialParameter>?,
    val timeout: Long?,
    val attestation: String?,
    val excludeCredentials: List<PublicKeyCredentialDescriptor>?,
    val authenticatorSelection: AuthenticatorSelectionCriteria?,
)
