/*
 * Wraps one non-null Long counter, which has no default and must be supplied.
 */
package com.melrario.authenticator.model.api

data class CryptoCounterResponse (
    val cryptoCounter: Long
)
