/*
 * Holds an OS name and version, and both have defaults, so either can be omitted.
 */
package com.melrario.authenticator.model.api

data class PairPcOs(
    val name: String = "",
    val version: String = "",
)
