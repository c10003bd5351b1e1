/*
 * Lets Room keep a CredentialType in an integer column: toInt writes its value field, and fromInt
 * passes the stored number to CredentialType.ofValue.
 */
package com.melrario.authenticator.data.source.local.converter

import androidx.room.TypeConverter
import com.melrario.authenticator.fido.model.type.CredentialType

class CredentialTypeConverter {

    @TypeConverter
    fun fromInt(type: Int): CredentialType {
        return CredentialType.ofValue(type)
    }

    @TypeConverter
    fun toInt(type: CredentialType): Int {
        return type.value
    }
}
