/*
 * Records one logged credential event: an action code, the relying-party and user info, the
 * credential id and its creation time.
 */
package com.melrario.authenticator.model

import com.melrario.authenticator.domain.gate.locallog.RpInfoModel
import com.melrario.authenticator.domain.gate.locallog.UserInfoModel

data class CredentialActivity(
    val action: Int,
    val rpInfo: RpInfoModel,
    val userInfo: UserInfoModel,
    val credentialId: String,
    val createdAt: String
)
