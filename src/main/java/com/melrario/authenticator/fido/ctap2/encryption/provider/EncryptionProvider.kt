/*
 * Declares the two callback-based key operations: creating keys for a relying party and user, and
 * signing a digest with an existing credential's key. Neither returns a value, so results and
 * errors arrive only through the callback passed in.
 */
package com.melrario.authenticator.fido.ctap2.encryption.provider

import com.melrario.authenticator.domain.UserLocation
import com.melrario.authenticator.fido.ctap2.dictionaries.PublicKeyCredentialRpEntity
import com.melrario.authenticator.fido.ctap2.dictionaries.PublicKeyCredentialUserEntity
import com.melrario.authenticator.fido.ctap2.encryption.provider.createkey.EncryptionProviderCallBack
import com.melrario.authenticator.fido.ctap2.encryption.provider.sign.SignatureDataProviderCallBack

interface EncryptionProvider {
    fun createKeys(
        rp: PublicKeyCredentialRpEntity,
        user: PublicKeyCredentialUserEntity,
        userLocation: UserLocation?,
        encryptionProviderCallBack: EncryptionProviderCallBack
    )

    /**
     * isSilent and userLocation are passed to each implementation; OfflineEncryptionProvider reads
     * neither.
     */
    fun sign(
        credentialId: String,
        digest: ByteArray,
        userLocation: UserLocation?,
        isSilent: Boolean,
        result: SignatureDataProviderCallBack
    )
}
