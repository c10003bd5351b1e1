/*
 * Groups OS info, version, PCName and ip, and all four have defaults, so construction needs no
 * arguments.
 */
package com.melrario.authenticator.model.api

data class PairPcAppInfo(
    val os: PairPcOs? = null,
    val version: String = "",
    val PCName: String = "",
    val ip: String = "",
)
