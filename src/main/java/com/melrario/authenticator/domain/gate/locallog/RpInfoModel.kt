package com.melrario.authenticator.domain.gate.locallog

/**
 * The relying party of a logged credential activity; name may be absent.
 */
data class RpInfoModel(
    val id: String,
    val name: String?
)
