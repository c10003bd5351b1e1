/*
 * Both flows follow the same pipeline on the IO dispatcher. They parse the request JSON with Gson,
 * build client data, and hash it unless the caller already supplied a hash. They then encode a
 * CTAP2 request with CborBuilder and send it to the control point as a hex string. The reply is
 * status-checked, converted by ResponseAdapter and wrapped in a FidoPublicKeyCredential. Every
 * success and failure reaches the callback on the main thread through viewModelScope, so nothing
 * is delivered once the ViewModel is cleared.
 */
package com.melrario.authenticator.presentation.credentialProvider

import androidx.credentials.provider.CallingAppInfo
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import co.nstant.`in`.cbor.CborDecoder
import co.nstant.`in`.cbor.model.ByteString
import co.nstant.`in`.cbor.model.Map
import co.nstant.`in`.cbor.model.UnsignedInteger
import com.google.gson.Gson
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.Fido2CredentialRepository
import com.melrario.authenticator.extension.decodeHex
import com.melrario.authenticator.extension.toHexString
import com.melrario.authenticator.fido.credentialProvider.CborBuilder
import com.melrario.authenticator.fido.credentialProvider.ResponseAdapter
import com.melrario.authenticator.fido.credentialProvider.fido.CredentialProviderControlPoint
import com.melrario.authenticator.fido.credentialProvider.fido.FidoPublicKeyCredential
import com.melrario.authenticator.fido.credentialProvider.fido.PublicKeyCredentialCreationOptions
import com.melrario.authenticator.fido.credentialProvider.fido.PublicKeyCredentialRequestOptions
import com.melrario.authenticator.fido.credentialProvider.fido.Util
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Turns a Credential Manager request into a CTAP2 command for the control point and its answer
 * into the WebAuthn credential JSON the calling app expects.
 */
class PasskeyViewModel @Inject constructor(
    private val controlPoint: CredentialProviderControlPoint,
    private val credentialRepository: Fido2CredentialRepository
) : ViewModel() {

    fun createPasskey(
        securityKeyId: String,
        requestJson: String,
        callingAppInfo: CallingAppInfo,
        clientDataHash: ByteArray?,
        callback: CreatePasskeyCallback
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val options = Gson().fromJson(requestJson, PublicKeyCredentialCreationOptions::class.java)
                val clientDataJson = buildClientDataJson("webauthn.create", options.challenge, callingAppInfo)
                // A hash given by the caller is used unchanged. Only when it is null is the hash
                // computed from clientDataJson, the same object later handed to ResponseAdapter.
                val hash = clientDataHash ?: sha256(clientDataJson)
                val request = CborBuilder.buildMakeCredentialRequest(options, hash)
                // A null request means the options could not be encoded, so the failure is
                // reported and the coroutine ends without contacting the control point.
                if (request == null) {
                    onFailure(callback::onFailure, "Invalid creation options")
                    return@launch
                }
                // 0x83 is the FIDO message command, 0x01 authenticatorMakeCredential.
                controlPoint.process(securityKeyId, "8301${request.toHexString()}") { response ->
                    try {
                        // This runs inside the control point's reply. A non-zero status throws,
                        // and the catch below reports it instead of building a credential.
                        checkStatus(response)
                        val attestation = ResponseAdapter.adaptMakeCredentialResponse(clientDataJson, response)
                        // The new credential's id is only known from the key's reply, so it is
                        // read out of the authenticator data.
                        val credential = FidoPublicKeyCredential(extractCredentialId(response), attestation, PLATFORM)
                        viewModelScope.launch(Dispatchers.Main) { callback.onSuccess(credential) }
                    } catch (e: Exception) {
                        onFailure(callback::onFailure, e.message ?: e.toString())
                    }
                }
            } catch (e: Exception) {
                onFailure(callback::onFailure, e.message ?: e.toString())
            }
        }
    }

    fun getPasskey(
        requestJson: String,
        credentialId: String,
        callingAppInfo: CallingAppInfo,
        clientDataHash: ByteArray?,
        callback: GetPasskeyCallback
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                // The id must already be in the local repository before any request is sent. An
                // unknown id fails early with a fixed message.
                if (credentialRepository.getAsync(credentialId) == null) {
                    onFailure(callback::onFailure, "Credential not found")
                    return@launch
                }
                val options = Gson().fromJson(requestJson, PublicKeyCredentialRequestOptions::class.java)
                val clientDataJson = buildClientDataJson("webauthn.get", options.challenge, callingAppInfo)
                val hash = clientDataHash ?: sha256(clientDataJson)
                val request = CborBuilder.buildGetAssertionRequest(options, credentialId, hash)
                if (request == null) {
                    onFailure(callback::onFailure, "Invalid request options")
                    return@launch
                }
                // 0x83 is the FIDO message command, 0x02 authenticatorGetAssertion.
                controlPoint.process(null, "8302${request.toHexString()}") { response ->
                    try {
                        checkStatus(response)
                        val assertion = ResponseAdapter.adaptGetAssertionResponse(clientDataJson, response)
                        // credentialId arrives as hex text. decodeHex turns it into the raw id
                        // bytes for the returned credential.
                        val credential = FidoPublicKeyCredential(credentialId.decodeHex(), assertion, PLATFORM)
                        viewModelScope.launch(Dispatchers.Main) { callback.onSuccess(credential) }
                    } catch (e: Exception) {
                        onFailure(callback::onFailure, e.message ?: e.toString())
                    }
                }
            } catch (e: Exception) {
                onFailure(callback::onFailure, e.message ?: e.toString())
            }
        }
    }

    private fun buildClientDataJson(type: String, challenge: String?, callingAppInfo: CallingAppInfo): JSONObject =
        JSONObject().apply {
            put("type", type)
            // When challenge is null, org.json's put removes the key, so the client data then has
            // no challenge field.
            put("challenge", challenge)
            // A privileged caller (a browser) names the origin itself; an app is known by its
            // signing certificate.
            put("origin", callingAppInfo.origin ?: Util.appInfoToOrigin(callingAppInfo))
            put("androidPackageName", callingAppInfo.packageName)
        }

    /**
     * The digest covers the UTF-8 bytes of the exact string toString() produces, so any change in
     * key order or escaping changes the hash.
     */
    private fun sha256(clientDataJson: JSONObject): ByteArray =
        MessageDigest.getInstance("SHA-256").digest(clientDataJson.toString().toByteArray())

    /**
     * The first byte of a CTAP2 response is its status; anything but 0 is an error.
     */
    private fun checkStatus(response: ByteArray) {
        // An empty reply also counts as an error, so response[0] is never read out of range.
        if (response.isEmpty() || response[0] != 0.toByte())
            throw IllegalStateException("CTAP error : ${response.toHexString()}")
    }

    /**
     * The credential id sits in authData (key 2) at offset 55, after its 2-byte length at 53..54.
     */
    private fun extractCredentialId(response: ByteArray): ByteArray {
        // Decoding skips the status byte. If the first CBOR item is not a map, the cast throws and
        // the caller's catch reports it.
        val map = CborDecoder(ByteArrayInputStream(response, 1, response.size - 1)).decode().first() as Map
        val authData = (map[UnsignedInteger(2)] as ByteString).bytes
        // The 53 bytes before the length are the 32-byte rpIdHash, 1 flags byte, 4-byte counter
        // and 16-byte AAGUID. The length is big-endian: 0x00 0x40 gives 64, so the id is
        // authData[55..118]. A shorter authData throws an index error, which the caller's catch
        // reports.
        val length = ((authData[53].toInt() and 0xff) shl 8) or (authData[54].toInt() and 0xff)
        return authData.copyOfRange(55, 55 + length)
    }

    /**
     * Every failure path of both flows logs here and then delivers the reason on the main thread.
     */
    private fun onFailure(failure: (String) -> Unit, reason: String) {
        Logger.e(6, "Passkey : $reason")
        viewModelScope.launch(Dispatchers.Main) { failure(reason) }
    }

    companion object {
        private const val PLATFORM = "platform"
    }
}
