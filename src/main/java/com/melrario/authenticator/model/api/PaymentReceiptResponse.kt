/*
 * Immutable result with a success flag and title and message text.
 */
package com.melrario.authenticator.model.api

data class PaymentReceiptResponse(
    val success: Boolean,
    val title: String,
    val message: String
)
