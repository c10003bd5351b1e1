/*
 * Groups a credential with its user and relying party and converts the three either into a storage
 * entity or into a display Credential. toEntity hands off to each part's own toEntity.
 * toCredential flattens fields from all three into one Credential and formats the two timestamps
 * as text.
 */
package com.melrario.authenticator.fido.model.fido2

import com.melrario.authenticator.data.source.local.entity.fido2.Fido2AccountEntity
import com.melrario.authenticator.helper.TimestampConverter
import com.melrario.authenticator.model.Credential
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class Fido2Account(
    val fido2Credential: Fido2Credential,
    val fido2User: Fido2User,
    val fido2Rp: Fido2Rp
) {
    fun toEntity(): Fido2AccountEntity {
        return Fido2AccountEntity(
            fido2Credential.toEntity(),
            fido2User.toEntity(),
            fido2Rp.toEntity()
        )
    }

    fun toCredential(): Credential {
        // createdAt is formatted as an English month-day-year string. The default flag is true
        // only when the relying party has a default credential id and it equals this credential's
        // id.
        return Credential(
            fido2Credential.id,
            fido2Rp.id,
            fido2Rp.label,
            fido2User.label,
            fido2User.name,
            fido2User.icon,
            TimestampConverter.convertToFullDateTime(fido2Credential.lastUsed),
            SimpleDateFormat("MMM dd, yyyy", Locale.ENGLISH).format(
                Date(
                    fido2Credential.createdAt
                )
            ),
            fido2Credential.storageLocation,
            fido2Rp.defaultCredentialId != null && fido2Rp.defaultCredentialId.equals(
                fido2Credential.id
            ),
            fido2Credential.securityKeyId
        )
    }
}
