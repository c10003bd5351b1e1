/*
 * Groups one stored credential with its user and relying-party entities, which convert together
 * into a single Fido2Account.
 */
package com.melrario.authenticator.data.source.local.entity.fido2

import com.melrario.authenticator.fido.model.fido2.Fido2Account

data class Fido2AccountEntity(
    val fido2CredentialEntity: Fido2CredentialEntity,
    val fido2UserEntity: Fido2UserEntity,
    val fido2RpEntity: Fido2RpEntity
) {
    /**
     * Each part converts itself, passed in credential, user, rp order.
     */
    fun toModel(): Fido2Account {
        return Fido2Account(
            fido2CredentialEntity.toModel(),
            fido2UserEntity.toModel(),
            fido2RpEntity.toModel()
        )
    }
}
