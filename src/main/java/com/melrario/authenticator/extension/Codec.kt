package com.melrario.authenticator.extension

/**
 * Call forms of [String.decodeHex] and [String.decodeBase64] for callers that pass the string.
 */
fun decodeHex(hex: String): ByteArray = hex.decodeHex()

fun decodeBase64(base64: String): ByteArray = base64.decodeBase64()
