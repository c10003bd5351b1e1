package com.melrario.authenticator.domain.gate.remoteHsm.delete

/**
 * Only the server's message is kept from a remote delete.
 */
data class DeleteCredentialModel(
    val message: String?
)
