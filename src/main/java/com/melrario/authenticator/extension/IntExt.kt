package com.melrario.authenticator.extension

/**
 * The low [size] bytes of this value, big-endian; size is 1 to 4.
 */
fun Int.toByteArray(size: Int): ByteArray {
    require(size in 1..4) { "size must be 1 to 4: $size" }
    return ByteArray(size) { i -> (this shr (8 * (size - 1 - i))).toByte() }
}
