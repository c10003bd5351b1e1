/*
 * Groups the token ids, device details, notify id and public key sent in one request.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.model.DeviceInfo

data class SecurityKeyInfoRequest(
    val tokensIds: ArrayList<String>,
    val deviceInfo : DeviceInfo,
    val notifyId: String,
    val publicKey: String
)
