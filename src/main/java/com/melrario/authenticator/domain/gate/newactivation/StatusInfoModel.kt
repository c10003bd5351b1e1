/*
 * Pairs a numeric status with its display text and a color string.
 */
package com.melrario.authenticator.domain.gate.newactivation

data class StatusInfoModel (
    var text: String,
    var color: String,
    val status: Int
)
