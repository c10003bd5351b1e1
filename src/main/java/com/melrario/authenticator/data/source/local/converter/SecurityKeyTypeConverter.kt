/*
 * Lets Room keep a SecurityKeyType in an integer column: toInt writes its value field, and fromInt
 * maps the number back through SecurityKeyType.ofValue.
 */
package com.melrario.authenticator.data.source.local.converter

import androidx.room.TypeConverter
import com.melrario.authenticator.domain.SecurityKeyType

class SecurityKeyTypeConverter {

    @TypeConverter
    fun fromInt(type: Int): SecurityKeyType {
        return SecurityKeyType.ofValue(type)
    }

    @TypeConverter
    fun toInt(type: SecurityKeyType): Int {
        return type.value
    }
}
