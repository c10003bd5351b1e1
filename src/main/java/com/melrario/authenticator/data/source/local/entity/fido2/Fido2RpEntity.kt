/*
 * Stores a relying party's id plus optional name, icon and default credential id, which convert to
 * a Fido2Rp.
 */
package com.melrario.authenticator.data.source.local.entity.fido2

import com.melrario.authenticator.fido.model.fido2.Fido2Rp

data class Fido2RpEntity(
    val id: String,
    val name: String?,
    val icon: String?,
    val defaultCredentialId: String?
) {
    fun toModel(): Fido2Rp {
        return Fido2Rp(id, name, icon, defaultCredentialId)
    }
}
