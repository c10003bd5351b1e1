package com.melrario.authenticator.domain.gate.deletelocalcredentiallogs

/**
 * The server's answer to deleting a credential's logs; only its arrival is checked.
 */
data class DeleteLocalCredentialLogsResponseModel(
    val message: String?
)
