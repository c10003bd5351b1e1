/*
 * Lets Room keep a SecurityKeySkin in an integer column by storing its color field; on read,
 * fromInt throws NullPointerException if ofValue returns null for the stored number.
 */
package com.melrario.authenticator.data.source.local.converter

import androidx.room.TypeConverter
import com.melrario.authenticator.presentation.activation.SecurityKeySkin

class SecurityKeySkinConverter {

    @TypeConverter
    fun fromInt(type: Int): SecurityKeySkin {
        return SecurityKeySkin.ofValue(type)!!
    }

    @TypeConverter
    fun toInt(type: SecurityKeySkin): Int {
        return type.color
    }
}
