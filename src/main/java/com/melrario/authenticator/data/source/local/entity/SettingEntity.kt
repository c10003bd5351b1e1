/*
 * Defines the Room row for app settings and its conversion to the Setting model.
 */
package com.melrario.authenticator.data.source.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melrario.authenticator.model.Setting

import kotlin.jvm.JvmStatic

/**
 * With id 0, Room assigns the key on insert. connection_vibration defaults to true in Kotlin and
 * to 1 in SQL, so either path yields vibration on.
 */
@Entity(tableName = "setting")
data class SettingEntity(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    @ColumnInfo(name = "connection_vibration", defaultValue = "1") val connectionVibration: Boolean = true
) {
    fun toModel(): Setting {
        return Setting(
            id = id,
            shouldVibrateUponConnection = connectionVibration
        )
    }
    companion object {
        /**
         * Lets Java code call SettingEntity.defaultInstance() directly to get an all-default row.
         */
        @JvmStatic
        fun defaultInstance(): SettingEntity {
            return SettingEntity()
        }
    }
}
