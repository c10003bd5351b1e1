/*
 * Carries only the string identifier of the credential to transfer.
 */
package com.melrario.authenticator.model.api

data class TransferCredentialRequest(val credentialId: String)
