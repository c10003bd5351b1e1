/*
 * Room entity for a debug_log row of date, integer tag and message, with an id Room generates when
 * it is left at 0; toModel maps it to DebugLog.
 */
package com.melrario.authenticator.data.source.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melrario.authenticator.model.DebugLog

@Entity(tableName = "debug_log")
data class DebugLogEntity(
    @PrimaryKey(autoGenerate = true)
    var id: Int = 0,
    val date: String,
    val tag: Int,
    val message: String,
) {
    fun toModel(): DebugLog = DebugLog(id, date, tag, message)
}
