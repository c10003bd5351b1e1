/*
 * Labels each HKDF derivation purpose with an integer, which becomes the HKDF info bytes, and
 * gives each purpose a fixed output length.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.cryptography

enum class DerivationType(val value: Int) {
    EID_KEY(1),
    TUNNEL_ID(2),
    PSK(3),
    PAIRED_SECRET(4),
    IDENTITY_KEY_SEED(5),
    PER_CONTACT_ID_SECRET(6);

    fun asByteArray(): ByteArray {
        // Writes four bytes with the value lowest first, so PSK gives 3, 0, 0, 0.
        return byteArrayOf(value.toByte(), 0, 0, 0)
    }

    fun keySize(): Int {
        return when (this) {
            EID_KEY -> 64
            TUNNEL_ID -> 16
            PSK -> 32
            PAIRED_SECRET -> 32
            IDENTITY_KEY_SEED -> 32
            PER_CONTACT_ID_SECRET -> 32
        }
    }
}
