/*
 * Lets Room keep a StorageLocation in an integer column: toInt writes its value field, and fromInt
 * maps the number back through StorageLocation.ofValue.
 */
package com.melrario.authenticator.data.source.local.converter

import androidx.room.TypeConverter
import com.melrario.authenticator.domain.StorageLocation

class StorageLocationConverter {

    @TypeConverter
    fun fromInt(type: Int): StorageLocation {
        return StorageLocation.ofValue(type)
    }

    @TypeConverter
    fun toInt(type: StorageLocation): Int {
        return type.value
    }
}
