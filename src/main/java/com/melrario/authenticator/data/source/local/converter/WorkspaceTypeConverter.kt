/*
 * Lets Room keep a WorkspaceType in an integer column by storing its value field; fromInt throws
 * NullPointerException if ofValue returns null for the stored number.
 */
package com.melrario.authenticator.data.source.local.converter

import androidx.room.TypeConverter
import com.melrario.authenticator.domain.WorkspaceType

class WorkspaceTypeConverter {

    @TypeConverter
    fun fromInt(type: Int): WorkspaceType {
        return WorkspaceType.ofValue(type)!!
    }

    @TypeConverter
    fun toInt(type: WorkspaceType): Int {
        return type.value
    }
}
