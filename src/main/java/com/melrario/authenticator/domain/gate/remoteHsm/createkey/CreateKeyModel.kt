/*
 * Carries a key's public part, an optional private part, credential identifiers, and relying-party
 * and user info.
 */
package com.melrario.authenticator.domain.gate.remoteHsm.createkey

import com.melrario.authenticator.domain.RpInfo
import com.melrario.authenticator.domain.UserInfo

/**
 * This is a plain class, so equality is by reference and there is no copy or generated toString.
 */
class CreateKeyModel(
    val publicKey: String,
    val privateKey: String?,
    val credentialId: String,
    val credRandom: String,
    val rpInfo: RpInfo,
    val userInfo: UserInfo,
)
