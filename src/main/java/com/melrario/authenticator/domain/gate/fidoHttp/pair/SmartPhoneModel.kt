/*
 * Holds two required non-null strings, os and model, with value-based equality.
 */
package com.melrario.authenticator.domain.gate.fidoHttp.pair

data class SmartPhoneModel constructor(
    val os: String,
    val model: String
)
