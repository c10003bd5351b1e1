/*
 * Pairs a Long expire time with a maximum attempt count, and both are required.
 */
package com.melrario.authenticator.model.api

data class OfflineAccess(
    val expireTime: Long,
    val maxAttempts: Int
)
