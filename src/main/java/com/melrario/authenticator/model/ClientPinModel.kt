/*
 * Holds a client PIN record's pin and pinToken bytes with its retry and mismatch counters, and
 * maps it to ClientPinEntity. equals and hashCode are overridden so that two instances with the
 * same byte contents count as equal and hash alike.
 */
package com.melrario.authenticator.model

import com.melrario.authenticator.data.source.local.entity.ClientPinEntity

data class ClientPinModel(
    val id: String,
    val pin: ByteArray?,
    val pinToken: ByteArray?,
    val remainingRetries: Int,
    val consecutiveMismatches: Int
) {
    /**
     * Arguments are passed by position, so their order must match ClientPinEntity's constructor
     * parameters.
     */
    fun toEntity(): ClientPinEntity {
        return ClientPinEntity(
            id,
            pin,
            pinToken,
            remainingRetries,
            consecutiveMismatches
        )
    }

    // Byte arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ClientPinModel

        if (id != other.id) return false
        // A null array equals only another null, and two non-null arrays must match byte for byte.
        if (pin != null) {
            if (other.pin == null) return false
            if (!pin.contentEquals(other.pin)) return false
        } else if (other.pin != null) return false
        if (pinToken != null) {
            if (other.pinToken == null) return false
            if (!pinToken.contentEquals(other.pinToken)) return false
        } else if (other.pinToken != null) return false
        if (remainingRetries != other.remainingRetries) return false
        return consecutiveMismatches == other.consecutiveMismatches
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        // Hashing the array contents keeps hashCode consistent with equals, and a null array adds
        // 0.
        result = 31 * result + (pin?.contentHashCode() ?: 0)
        result = 31 * result + (pinToken?.contentHashCode() ?: 0)
        result = 31 * result + remainingRetries
        result = 31 * result + consecutiveMismatches
        return result
    }
}
