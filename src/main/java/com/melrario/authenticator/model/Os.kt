package com.melrario.authenticator.model

/**
 * The operating system of a paired PC, as the pairing server reports it.
 */
data class Os(val name: String, val version: String)
