/*
 * Holds a user and maps it onto a storage entity.
 */
package com.melrario.authenticator.fido.model.fido2

import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2UserEntity

data class Fido2User(
    val id: String, val name: String, var displayName: String?, var icon: String?
) {
    /**
     * label takes a non-blank displayName, else a non-empty name, else id, and uses the app's
     * unknown string when id is empty. For example, displayName " ", name "" and id "u1" give
     * "u1". It is computed once at construction.
     */
    val label: String = if (!displayName.isNullOrBlank()) {
        displayName!!
    } else {
        if (name.isNotEmpty()) {
            name
        } else if (id.isEmpty()) {
            App.appContext.getString(R.string.unknown)
        } else {
            id
        }
    }

    fun toEntity(): Fido2UserEntity {
        return Fido2UserEntity(id, name, displayName, icon)
    }
}
