/*
 * Holds the vibrate-on-connection preference, with an id that defaults to 0.
 */
package com.melrario.authenticator.model

import com.melrario.authenticator.data.source.local.entity.SettingEntity

data class Setting(
    val id: Int = 0,
    var shouldVibrateUponConnection: Boolean
) {
    fun toEntity() = SettingEntity(id, shouldVibrateUponConnection)
}
