package com.melrario.authenticator.extension

import android.text.Html
import android.text.Spanned
import java.util.Base64

/**
 * Reads hex of either case; an odd length or a non-hex digit throws IllegalArgumentException.
 */
fun String.decodeHex(): ByteArray {
    require(length % 2 == 0) { "Hex string has an odd length: $length" }
    return ByteArray(length / 2) { i ->
        val high = Character.digit(this[2 * i], 16)
        val low = Character.digit(this[2 * i + 1], 16)
        require(high >= 0 && low >= 0) { "Not a hex digit at ${2 * i}" }
        ((high shl 4) or low).toByte()
    }
}

/**
 * Reads Base64url with or without padding, and also the standard alphabet ('+', '/').
 */
fun String.decodeBase64(): ByteArray =
    Base64.getUrlDecoder().decode(trim().replace('+', '-').replace('/', '_'))

fun fromHtml(html: String): Spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
