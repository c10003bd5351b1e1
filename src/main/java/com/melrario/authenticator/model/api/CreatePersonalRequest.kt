/*
 * Request body for creating a personal token; appType and purchase default to null and may be
 * omitted.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.model.DeviceInfo
import com.melrario.authenticator.model.TokenPolicy

data class CreatePersonalRequest(
    val deviceInfo: DeviceInfo,
    val tokenPolicy: TokenPolicy,
    val notifyId: String,
    val appType: String? = null,
    val purchase: PurchaseData? = null,
    val publicKey: String,
)
