/*
 * Encodes WebAuthn options into the CTAP2 authenticatorMakeCredential and
 * authenticatorGetAssertion request maps, keyed by the integer parameter numbers the CTAP2
 * standard defines. Each public builder first checks its required options and returns null if one
 * is missing. It then assembles nested CBOR maps and arrays and passes the top-level map to a
 * shared encoder that turns it into bytes. Both builders always ask for user verification, and
 * neither ever writes the extensions key.
 */
package com.melrario.authenticator.fido.credentialProvider

import co.nstant.`in`.cbor.CborEncoder
import co.nstant.`in`.cbor.model.Array
import co.nstant.`in`.cbor.model.ByteString
import co.nstant.`in`.cbor.model.Map
import co.nstant.`in`.cbor.model.NegativeInteger
import co.nstant.`in`.cbor.model.SimpleValue
import co.nstant.`in`.cbor.model.SimpleValueType
import co.nstant.`in`.cbor.model.UnicodeString
import co.nstant.`in`.cbor.model.UnsignedInteger

import com.melrario.authenticator.extension.decodeBase64
import com.melrario.authenticator.extension.decodeHex
import com.melrario.authenticator.fido.credentialProvider.fido.PublicKeyCredentialCreationOptions
import com.melrario.authenticator.fido.credentialProvider.fido.PublicKeyCredentialRequestOptions

import java.io.ByteArrayOutputStream

/**
 * Builds CBOR messages for the CTAP2 MakeCredential and GetAssertion requests.
 */
object CborBuilder {

    fun buildMakeCredentialRequest(
        creationOptions: PublicKeyCredentialCreationOptions,
        clientDataHash: ByteArray
    ): ByteArray? {
        val challenge = creationOptions.challenge
        // Null is returned before any encoding when the challenge is null or empty, or when the
        // relying party or user entity is absent. The challenge bytes themselves are not encoded,
        // because the caller supplies the client data hash instead.
        if (challenge.isNullOrEmpty() || creationOptions.rp == null || creationOptions.user == null) return null
        val credParams = creationOptions.pubKeyCredParams
        // A null or empty algorithm list also yields null, so key 4 is never written as an empty
        // array.
        if (credParams.isNullOrEmpty()) return null

        val cborMap = Map()
        cborMap.put(UnsignedInteger(1), ByteString(clientDataHash)) // clientDataHash attribute
        val rp = Map()
        rp.put(UnicodeString("id"), UnicodeString(creationOptions.rp.id))
        rp.put(UnicodeString("name"), UnicodeString(creationOptions.rp.name))
        cborMap.put(UnsignedInteger(2), rp) // PublicKeyCredentialRpEntity
        val user = Map()
        // The user handle arrives as base64 text and is decoded so that it is sent as raw bytes.
        user.put(UnicodeString("id"), ByteString(creationOptions.user.id?.let { decodeBase64(it) }))
        user.put(UnicodeString("name"), UnicodeString(creationOptions.user.name))
        user.put(UnicodeString("displayName"), UnicodeString(creationOptions.user.displayName))
        cborMap.put(UnsignedInteger(3), user) // PublicKeyCredentialUserEntity
        val credParam = Array()
        for (arg in credParams) {
            val publicKeyCredParam = Map()
            publicKeyCredParam.put(UnicodeString("type"), UnicodeString(arg.type))
            // COSE algorithm identifiers are negative, for example -7 for ES256, so they are
            // encoded as NegativeInteger rather than UnsignedInteger.
            publicKeyCredParam.put(UnicodeString("alg"), NegativeInteger(arg.alg))
            credParam.add(publicKeyCredParam)// PublicKeyCredentialParameters
        }
        cborMap.put(UnsignedInteger(4), credParam)// pubKeyCredParams
        val excludeCredsParams = creationOptions.excludeCredentials
        // Key 5 is left out entirely when there is nothing to exclude, instead of being sent as an
        // empty array.
        if (!excludeCredsParams.isNullOrEmpty()) {
            val excludeCredentials = Array()
            for (arg in excludeCredsParams) {
                val publicKeyCredParam = Map()
                publicKeyCredParam.put(UnicodeString("id"), ByteString(decodeBase64(arg.id)))
                publicKeyCredParam.put(UnicodeString("type"), UnicodeString(arg.type))
                val transports = Array()
                arg.transports?.forEach {
                    transports.add(UnicodeString(it))
                }
                // The transports entry is always written, as an empty array when the descriptor
                // lists none.
                publicKeyCredParam.put(UnicodeString("transports"), transports)
                excludeCredentials.add(publicKeyCredParam)// PublicKeyCredentialDescriptor
            }
            cborMap.put(UnsignedInteger(5), excludeCredentials)// excludeCredentials
        }
        val options = Map()
        // uv is always true. Key 6 (extensions) is skipped, so the options map lands at key 7.
        options.put(UnicodeString("uv"), SimpleValue(SimpleValueType.TRUE))
        // Request a resident (discoverable) credential when required.
        creationOptions.authenticatorSelection?.let { selection ->
            if (selection.requireResidentKey) {
                // rk is added only when requireResidentKey is true; otherwise it is omitted rather
                // than set to false.
                options.put(UnicodeString("rk"), SimpleValue(SimpleValueType.TRUE))
            }
        }
        cborMap.put(UnsignedInteger(7), options)// options

        return cborMapToByteArray(cborMap)
    }

    fun buildGetAssertionRequest(
        requestOptions: PublicKeyCredentialRequestOptions,
        credentialId: String,
        clientDataHash: ByteArray
    ): ByteArray? {
        val challenge = requestOptions.challenge
        // Here only the challenge and rpId are required. As with creation, the challenge itself is
        // not encoded.
        if (challenge.isNullOrEmpty() || requestOptions.rpId == null) return null

        val cborMap = Map()
        cborMap.put(UnsignedInteger(1), UnicodeString(requestOptions.rpId)) // rpId attribute
        cborMap.put(UnsignedInteger(2), ByteString(clientDataHash)) // clientDataHash attribute
        val allowCredentials = Array()
        val credential = Map()
        // allowCredentials always holds exactly one descriptor: the given credential ID, read as
        // hex text and typed public-key.
        credential.put(UnicodeString("id"), ByteString(decodeHex(credentialId)))
        credential.put(UnicodeString("type"), UnicodeString("public-key"))
        allowCredentials.add(credential)
        cborMap.put(UnsignedInteger(3), allowCredentials)// allowCredentials
        val options = Map()
        // Both user presence and user verification are requested. Key 4 (extensions) is skipped,
        // so the options map sits at key 5.
        options.put(UnicodeString("up"), SimpleValue(SimpleValueType.TRUE))
        options.put(UnicodeString("uv"), SimpleValue(SimpleValueType.TRUE))
        cborMap.put(UnsignedInteger(5), options)// options

        return cborMapToByteArray(cborMap)
    }

    private fun cborMapToByteArray(cborMap: Map): ByteArray {
        val outputStream = ByteArrayOutputStream()
        // The library's CborBuilder is written with its full package name because this object has
        // the same simple name. The map is wrapped as a single data item and written into the
        // in-memory stream.
        CborEncoder(outputStream).encode(co.nstant.`in`.cbor.CborBuilder().add(cborMap).build())
        return outputStream.toByteArray()
    }
}
