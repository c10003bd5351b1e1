/*
 * Lets Room keep a CtapCommandType in an integer column, writing its commandType field and mapping
 * stored numbers back through CtapCommandType.ofValue.
 */
package com.melrario.authenticator.data.source.local.converter

import androidx.room.TypeConverter
import com.melrario.authenticator.model.CtapCommandType

class CtapCommandTypeConverter {
    @TypeConverter
    fun fromInt(type: Int): CtapCommandType {
        return CtapCommandType.ofValue(type)
    }

    @TypeConverter
    fun toInt(type: CtapCommandType): Int {
        return type.commandType
    }
}
