/*
 * Turns the raw replies of an authenticator's makeCredential and getAssertion into WebAuthn
 * attestation and assertion objects. Each reply loses its leading byte, and the first decoded CBOR
 * item is read as a map. For makeCredential, the integer keys 1, 2 and 3 are renamed to fmt,
 * authData and attStmt, and the result is re-encoded as the attestation object. The P-256 public
 * key is also pulled out of authData and returned in encoded form. For getAssertion, authData, the
 * signature and the user id are read straight from the map.
 */
package com.melrario.authenticator.fido.credentialProvider

import co.nstant.`in`.cbor.CborBuilder
import co.nstant.`in`.cbor.CborDecoder
import co.nstant.`in`.cbor.CborEncoder
import co.nstant.`in`.cbor.model.ByteString
import co.nstant.`in`.cbor.model.Map
import co.nstant.`in`.cbor.model.NegativeInteger
import co.nstant.`in`.cbor.model.UnicodeString
import co.nstant.`in`.cbor.model.UnsignedInteger
import com.melrario.authenticator.cryptography.BouncyCastleUtils
import com.melrario.authenticator.fido.credentialProvider.fido.AuthenticatorAssertionResponse
import com.melrario.authenticator.fido.credentialProvider.fido.AuthenticatorAttestationResponse
import com.melrario.authenticator.helper.LengthUtils
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import org.json.JSONObject

// Converts CTAP2 authenticator responses (status byte followed by CBOR) into WebAuthn response objects.
object ResponseAdapter {
    /**
     * Expects byte 0 of makeCredentialResponse to be a status byte and decodes only what follows.
     * If the first CBOR item is not a map, the cast throws ClassCastException.
     */
    fun adaptMakeCredentialResponse(
        clientDataJson: JSONObject,
        makeCredentialResponse: ByteArray,
    ): AuthenticatorAttestationResponse {
        val cbor = makeCredentialResponse.sliceArray(1..makeCredentialResponse.lastIndex)
        val byteArrayInputStream = ByteArrayInputStream(cbor)
        val dataItems = CborDecoder(byteArrayInputStream).decode()
        val map = dataItems.first() as Map
        val newMap = Map()

        newMap.put(
            UnicodeString("fmt"),
            map[UnsignedInteger(0x01)]
        )

        // The same ByteString item is embedded in the attestation object and also returned as raw
        // bytes, so both always carry the same authData.
        val authData = map[UnsignedInteger(0x02)]
        newMap.put(
            UnicodeString("authData"),
            authData
        )

        newMap.put(
            UnicodeString("attStmt"),
            map[UnsignedInteger(0x03)]
        )

        val byteArrayOutputStream = ByteArrayOutputStream()
        // The text-keyed map is encoded as one CBOR item, and those bytes become
        // attestationObject.
        CborEncoder(byteArrayOutputStream).encode(CborBuilder().add(newMap).build())
        val attestationObject = byteArrayOutputStream.toByteArray()
        val authenticationData = (authData as ByteString).bytes

        return AuthenticatorAttestationResponse(
            clientDataJson,
            attestationObject,
            authenticationData,
            extractPublicKeyFromAuthData((authData).bytes),
        )
    }

    /**
     * Reads the COSE key's x (label -2) and y (label -3) coordinates and rebuilds a prime256v1 key
     * from them. This expects authData to contain attested credential data with an EC2 key.
     */
    private fun extractPublicKeyFromAuthData(authData: ByteArray): ByteArray {
        // Credential ID length sits at bytes 53..54; the COSE key follows the credential ID.
        val i = LengthUtils.convert2BytesToInt(authData.sliceArray(53..54)) + 55
        // Example: a 16-byte credential ID gives i = 16 + 55 = 71, so the key is read from bytes
        // 71 until 148. The read fails if authData is shorter than i + 77.
        val cborPublicKey = authData.sliceArray(i until i + 77)
        val byteArrayInputStream = ByteArrayInputStream(cborPublicKey)
        val dataItems = CborDecoder(byteArrayInputStream).decode()

        val map = dataItems.first() as Map
        val x = (map[NegativeInteger(-2)] as ByteString).bytes
        val y = (map[NegativeInteger(-3)] as ByteString).bytes
        return BouncyCastleUtils.generatePublicKeyFromXY(x, y, "prime256v1").encoded
    }

    /**
     * Keys 0x02, 0x03 and 0x04 hold authData, the signature and the user map, and the user map's
     * id bytes become userHandle. If the user entry is missing, the cast throws.
     */
    fun adaptGetAssertionResponse(
        clientDataJson: JSONObject,
        getAssertionResponse: ByteArray
    ): AuthenticatorAssertionResponse {
        val cbor = getAssertionResponse.sliceArray(1..getAssertionResponse.lastIndex)
        val byteArrayInputStream = ByteArrayInputStream(cbor)
        val dataItems = CborDecoder(byteArrayInputStream).decode()
        val map = dataItems.first() as Map

        val authData = (map[UnsignedInteger(0x02)] as ByteString).bytes
        val signature = (map[UnsignedInteger(0x03)] as ByteString).bytes
        val userMap = map[UnsignedInteger(0x04)] as Map
        val userHandle = (userMap[UnicodeString("id")] as ByteString).bytes

        return AuthenticatorAssertionResponse(
            clientDataJson,
            authData,
            signature,
            userHandle
        )
    }
}
