/*
 * Holds one credential's key, storage and usage fields and maps them one-to-one onto a storage
 * entity. Its natural order sorts the most recently used credential first.
 */
package com.melrario.authenticator.fido.model.fido2

import com.melrario.authenticator.data.source.local.entity.fido2.Fido2CredentialEntity
import com.melrario.authenticator.domain.StorageLocation
import com.melrario.authenticator.fido.model.type.CredentialType

data class Fido2Credential(
    val id: String,
    val storageLocation: StorageLocation,
    val credentialType: CredentialType,
    val keyAlias: String,
    var credRandom: String?,
    var lastUsed: Long,
    var createdAt: Long,
    val rpId: String,
    val userId: String,
    var userName: String,
    val securityKeyId: String,
    val hasRemotePrivateKey: Boolean
) : Comparable<Fido2Credential> {
    fun toEntity(): Fido2CredentialEntity {
        return Fido2CredentialEntity(
            id,
            storageLocation,
            credentialType,
            keyAlias,
            credRandom,
            lastUsed,
            createdAt,
            rpId,
            userId,
            userName,
            securityKeyId,
            hasRemotePrivateKey
        )
    }

    //sort by lastUsed descend
    override fun compareTo(other: Fido2Credential): Int {
        // The comparison is reversed, so a larger lastUsed sorts earlier: lastUsed 200 comes
        // before 100, and equal values give 0.
        return if (lastUsed == other.lastUsed) 0 else if (lastUsed < other.lastUsed) 1 else -1
    }
}
