/*
 * Holds optional app details (an OsModel plus version, PCName and ip strings), each null unless
 * given.
 */
package com.melrario.authenticator.domain.gate.fidoHttp.pair

data class AppInfoModel(
    val os: OsModel? = null,
    val version: String? = null,
    val PCName: String? = null,
    val ip: String? = null
)
