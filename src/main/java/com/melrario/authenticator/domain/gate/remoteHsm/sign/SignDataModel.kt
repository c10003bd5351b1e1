package com.melrario.authenticator.domain.gate.remoteHsm.sign

/**
 * The remote signature of one sign request.
 */
data class SignDataModel(
    val signature: SignSignature
)
