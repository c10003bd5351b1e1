/*
 * Wraps a single Long crypto counter, and equality compares only that value.
 */
package com.melrario.authenticator.model.api

data class CryptoCounterRequest (
    val cryptoCounter: Long
)
