/*
 * Holds an optional name and version string, both null unless passed in.
 */
package com.melrario.authenticator.domain.gate.fidoHttp.pair

data class OsModel(
    val name: String? = null,
    val version: String? = null
)
