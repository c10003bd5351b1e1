/*
 * Holds a relying party and maps it onto a storage entity.
 */
package com.melrario.authenticator.fido.model.fido2

import com.melrario.authenticator.data.source.local.entity.fido2.Fido2RpEntity

data class Fido2Rp(
    val id: String,
    var name: String?,
    var icon: String?,
    var defaultCredentialId: String?
) {
    /**
     * label is set once at construction, so later changes to name don't update it.
     */
    val label: String = name ?: id

    fun toEntity(): Fido2RpEntity {
        return Fido2RpEntity(id, name, icon, defaultCredentialId)
    }
}
