/*
 * Holds one stored FIDO2 credential's fields, such as its storage location, key alias and owning
 * relying party and user, and maps them one-to-one onto a Fido2Credential.
 */
package com.melrario.authenticator.data.source.local.entity.fido2

import com.melrario.authenticator.domain.StorageLocation
import com.melrario.authenticator.fido.model.fido2.Fido2Credential
import com.melrario.authenticator.fido.model.type.CredentialType

data class Fido2CredentialEntity(
    val id: String,
    val storageLocation: StorageLocation,
    val credentialType: CredentialType,
    val keyAlias: String,
    val credRandom: String?,
    val last_used: Long,
    val createdAt: Long,
    val rpId: String,
    val userId: String,
    val userName: String,
    val securityKeyId: String,
    val hasRemotePrivateKey: Boolean
) {
    fun toModel(): Fido2Credential {
        // Arguments are positional, so their order must match the Fido2Credential constructor;
        // swapping neighbouring String fields such as rpId and userId would still compile but mix
        // up the values.
        return Fido2Credential(
            id,
            storageLocation,
            credentialType,
            keyAlias,
            credRandom,
            last_used,
            createdAt,
            rpId,
            userId,
            userName,
            securityKeyId,
            hasRemotePrivateKey
        )
    }
}
