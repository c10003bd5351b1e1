/*
 * Immutable pair of OS and model strings that PairPcRequest carries as smartphoneInfo.
 */
package com.melrario.authenticator.model.api

data class PairPcSmartPhone(
    val os: String,
    val model: String
)
