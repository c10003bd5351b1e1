/*
 * Lets Room keep a SecurityKeyVerificationType in an integer column; the stored number is its type
 * field, and fromInt hands that number back to SecurityKeyVerificationType.ofValue.
 */
package com.melrario.authenticator.data.source.local.converter

import androidx.room.TypeConverter
import com.melrario.authenticator.presentation.activation.SecurityKeyVerificationType

class SecurityKeyVerificationTypeConverter {

    @TypeConverter
    fun fromInt(type: Int): SecurityKeyVerificationType {
        return SecurityKeyVerificationType.ofValue(type)
    }

    @TypeConverter
    fun toInt(type: SecurityKeyVerificationType): Int {
        return type.type
    }
}
