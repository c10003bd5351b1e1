/*
 * Stores a FIDO2 user whose name, display name and icon can change; toModel passes their values at
 * the moment it is called.
 */
package com.melrario.authenticator.data.source.local.entity.fido2

import com.melrario.authenticator.fido.model.fido2.Fido2User

data class Fido2UserEntity(
    val id: String,
    var name: String,
    var displayName: String?,
    var icon: String?
) {
    fun toModel(): Fido2User {
        return Fido2User(id, name, displayName, icon)
    }
}
