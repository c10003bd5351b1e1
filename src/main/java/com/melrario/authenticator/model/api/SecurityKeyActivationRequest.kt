/*
 * Immutable bundle of a DeviceInfo, a notifyId string and a public key string.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.model.DeviceInfo

data class SecurityKeyActivationRequest(
    val deviceInfo: DeviceInfo,
    val notifyId: String,
    val publicKey: String
)
