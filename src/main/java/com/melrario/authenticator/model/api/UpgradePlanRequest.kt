/*
 * Holds a nullable plan code; appType and purchase are optional and default to null.
 */
package com.melrario.authenticator.model.api

data class UpgradePlanRequest(
    val plan: Int?,
    val appType: String? = null,
    val purchase: PurchaseData? = null
)
