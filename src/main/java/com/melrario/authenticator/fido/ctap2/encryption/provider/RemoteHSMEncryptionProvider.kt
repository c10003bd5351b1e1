/*
 * Forwards credential creation and signing to a remote HSM through CreateKeyImpl and SignImpl,
 * sending the security key's token with each request. Each call builds a fresh request object,
 * keeps it in a field, and adapts that request's listener to the caller's callback, reporting
 * network-connection events as network errors. For signing, only a Base64 SHA-256 hash of the
 * digest is sent, along with the key's crypto counter. cancel stops the create and sign requests
 * that were started last.
 */
package com.melrario.authenticator.fido.ctap2.encryption.provider

import android.util.Base64

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.cryptography.CryptoUtils
import com.melrario.authenticator.domain.UserLocation
import com.melrario.authenticator.domain.gate.remoteHsm.sign.SignDataModel
import com.melrario.authenticator.fido.authorization.CreateKey
import com.melrario.authenticator.fido.authorization.CreateKeyImpl
import com.melrario.authenticator.fido.authorization.CreateKeyListener
import com.melrario.authenticator.fido.authorization.SignData
import com.melrario.authenticator.fido.authorization.SignDataListener
import com.melrario.authenticator.fido.authorization.SignImpl
import com.melrario.authenticator.fido.ctap2.dictionaries.PublicKeyCredentialRpEntity
import com.melrario.authenticator.fido.ctap2.dictionaries.PublicKeyCredentialUserEntity
import com.melrario.authenticator.fido.ctap2.encryption.provider.createkey.CredentialEncryptionModel
import com.melrario.authenticator.fido.ctap2.encryption.provider.createkey.EncryptionProviderCallBack
import com.melrario.authenticator.fido.ctap2.encryption.provider.sign.SignatureDataProviderCallBack
import com.melrario.authenticator.helper.Converter
import com.melrario.authenticator.model.SecurityKey

class RemoteHSMEncryptionProvider(private val securityKey: SecurityKey) :
    EncryptionProvider, Cancelable {

    /**
     * Holds the latest creation request so cancel can reach it; each createKeys call replaces it,
     * so an earlier request can no longer be cancelled through this provider.
     */
    private var createKey: CreateKey? = null
    private var signData: SignData? = null

    override fun createKeys(
        rp: PublicKeyCredentialRpEntity,
        user: PublicKeyCredentialUserEntity,
        userLocation: UserLocation?,
        encryptionProviderCallBack: EncryptionProviderCallBack
    ) {
        createKey = CreateKeyImpl()
        // The user id bytes are sent hex-encoded, while the other rp and user fields pass through
        // unchanged.
        createKey!!.checkIfAuthorizedToCreation(
            securityKey.token,
            rp.id,
            rp.name,
            rp.icon,
            Converter.encodeToHexadecimal(user.id),
            user.name,
            user.displayName,
            user.icon,
            " ",
            userLocation,
            object : CreateKeyListener {
                override fun onResponse(response: CredentialEncryptionModel) {
                    encryptionProviderCallBack.onResponse(response)
                }

                override fun onFailed(throwable: Throwable) {
                    encryptionProviderCallBack.onFailed(throwable)
                }

                // A network-connection event is reported to the caller as a network error, kept
                // apart from onFailed.
                override fun onNetworkConnection() {
                    encryptionProviderCallBack.onNetworkError()
                }
            })
    }

    override fun sign(
        credentialId: String,
        digest: ByteArray,
        userLocation: UserLocation?,
        isSilent: Boolean,
        result: SignatureDataProviderCallBack
    ) {
        signData = SignImpl()
        val cryptoCounter = securityKey.cryptoCounter

        //send hash of data which should be sign to HSM side instead of sending raw data
        var digestHash = CryptoUtils.sha("SHA-256", digest)
        // Flag 0 is Base64.DEFAULT, which ends the output with a newline; a 32-byte SHA-256 hash
        // gives 44 characters plus that newline, 45 in all, and the next line trims it back to 44.
        var digestHashBase64 = Base64.encodeToString(digestHash, 0)
        // drop the trailing character appended by the default Base64 encoding
        digestHashBase64 = digestHashBase64.substring(0, digestHashBase64.length - 1)
        signData!!.checkIfAuthorizedToSign(
            securityKey.token,
            credentialId,
            digestHashBase64,
            cryptoCounter.toInt(),
            userLocation,
            isSilent,
            object : SignDataListener {
                // Only the raw signature data reaches the caller, and any other fields of the
                // response are dropped.
                override fun onResponse(response: SignDataModel) {
                    result.onResponse(response.signature.data)
                }

                override fun onFailed(throwable: Throwable) {
                    result.onError(throwable)
                }

                override fun onNetworkConnection() {
                    result.onNetworkError()
                }
            }
        )
    }

    /**
     * Either field may still be null if no request of that kind was started, and the null-checked
     * calls then skip it.
     */
    override fun cancel() {
        Logger.d(3, "canceling remote encryption provider")
        createKey?.cancel()
        signData?.cancel()
    }

}
