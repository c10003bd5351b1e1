/*
 * A debug log record; toEntity copies id, date, tag and message into a DebugLogEntity, and id
 * defaults to 0.
 */
package com.melrario.authenticator.model

import com.melrario.authenticator.data.source.local.entity.DebugLogEntity

data class DebugLog constructor(
    val id: Int = 0,
    val date: String,
    val tag: Int,
    val message: String
) {
    fun toEntity(): DebugLogEntity {
        return DebugLogEntity(id, date, tag, message)
    }
}
