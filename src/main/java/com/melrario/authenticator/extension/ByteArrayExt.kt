package com.melrario.authenticator.extension

import java.util.Base64

/**
 * Lower-case hex, two digits a byte, as helper.Converter writes it.
 */
fun ByteArray.toHexString(): String =
    joinToString(separator = "") { String.format("%02x", it.toInt() and 0xFF) }

/**
 * This array followed by other; neither is changed.
 */
infix fun ByteArray.concat(other: ByteArray): ByteArray = this + other

/**
 * Base64url without padding or line breaks, the form WebAuthn JSON and Android origins use.
 */
fun ByteArray.encodeBase64(): String =
    Base64.getUrlEncoder().withoutPadding().encodeToString(this)
