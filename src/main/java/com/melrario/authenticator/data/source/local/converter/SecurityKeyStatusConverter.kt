/*
 * Lets Room keep a SecurityKeyStatus in an integer column: toInt writes its value field, and
 * fromInt maps the number back through SecurityKeyStatus.ofValue.
 */
package com.melrario.authenticator.data.source.local.converter

import androidx.room.TypeConverter
import com.melrario.authenticator.domain.SecurityKeyStatus

class SecurityKeyStatusConverter {

    @TypeConverter
    fun fromInt(type: Int): SecurityKeyStatus {
        return SecurityKeyStatus.ofValue(type)
    }

    @TypeConverter
    fun toInt(type: SecurityKeyStatus): Int {
        return type.value
    }
}
