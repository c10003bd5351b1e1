/*
 * Room entity for a client_pin row that holds a PIN, a PIN token and two counters under a string
 * id; toModel turns it into a ClientPinModel. equals and hashCode are written out by hand because
 * a data class compares ByteArray properties by reference.
 */
package com.melrario.authenticator.data.source.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melrario.authenticator.model.ClientPinModel

@Entity(tableName = "client_pin")
data class ClientPinEntity(
    @ColumnInfo(name = "id")
    @PrimaryKey
    var id: String,
    @ColumnInfo(name = "pin")
    val pin: ByteArray?,
    @ColumnInfo(name = "pin_token")
    val pinToken: ByteArray?,
    @ColumnInfo(name = "remaining_retries")
    val remainingRetries: Int,
    @ColumnInfo(name = "consecutive_mismatches")
    val consecutiveMismatches: Int,
) {
    fun toModel(): ClientPinModel =
        ClientPinModel(id, pin, pinToken, remainingRetries, consecutiveMismatches)

    // Byte arrays are compared by content rather than by reference.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ClientPinEntity

        if (id != other.id) return false
        // Two null arrays count as equal and a null against a non-null array as unequal; otherwise
        // the bytes are compared, so two separate arrays that both hold 1, 2 are equal.
        if (pin != null) {
            if (other.pin == null) return false
            if (!pin.contentEquals(other.pin)) return false
        } else if (other.pin != null) {
            return false
        }
        if (pinToken != null) {
            if (other.pinToken == null) return false
            if (!pinToken.contentEquals(other.pinToken)) return false
        } else if (other.pinToken != null) {
            return false
        }
        if (remainingRetries != other.remainingRetries) return false
        return consecutiveMismatches == other.consecutiveMismatches
    }

    /**
     * Uses contentHashCode, with 0 for null, so entities that are equal by content hash alike, as
     * hash-based collections require.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (pin?.contentHashCode() ?: 0)
        result = 31 * result + (pinToken?.contentHashCode() ?: 0)
        result = 31 * result + remainingRetries
        result = 31 * result + consecutiveMismatches
        return result
    }
}
