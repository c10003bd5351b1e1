/*
 * Builds the CBOR pairing map for a hybrid transport session, with unsigned-integer keys 1 to 6.
 * It takes a contact id from secure preferences and draws a random pairing id. It derives the
 * paired secret from the device private key and those two ids. It signs with an HMAC of the
 * handshake hash, keyed by an ECDH secret against the QR public key. HandshakingHelper must
 * already hold a handshake hash, and a device private key must exist.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey

import android.os.Build

import co.nstant.`in`.cbor.model.ByteString
import co.nstant.`in`.cbor.model.DataItem
import co.nstant.`in`.cbor.model.Map
import co.nstant.`in`.cbor.model.UnicodeString
import co.nstant.`in`.cbor.model.UnsignedInteger

import com.melrario.authenticator.cryptography.BouncyCastleUtils
import com.melrario.authenticator.cryptography.DeviceKeyPairUtils
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.CryptoUtils
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.DerivationType
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.KeyDerivationUtils
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.HandshakingHelper

import javax.inject.Inject

class PairingDataGenerator @Inject constructor(
    private val handshakingHelper: HandshakingHelper,
    private val deviceKeyPairUtils: DeviceKeyPairUtils,
    private val secureSharedPreferences: SecureSharedPreferences
) {

    fun generate(qrPublicKey: ByteArray): Map {

        // Generate the Contact ID, Pairing ID and Paired Secret keys

        val contactId = secureSharedPreferences.getNotifyId()?.toByteArray()

        // Use 8 random bytes as the Pairing Id
        val pairingId: ByteArray = CryptoUtils.generateRandomNonce(8)

        val pairedSecret = buildPairedSecret(contactId, pairingId)

        val devicePublicKeyCose = deviceKeyPairUtils.devicePublicKey

        val deviceName = "IDmelon - ${getDeviceModel()}"

        val pairingSignature = getPairingSignature(qrPublicKey)

        val map = Map()
        map.put(UnsignedInteger(1), ByteString(contactId))
        map.put(UnsignedInteger(2), ByteString(pairingId))
        map.put(UnsignedInteger(3), ByteString(pairedSecret))
        map.put(UnsignedInteger(4), ByteString(devicePublicKeyCose))

        map.put(UnsignedInteger(5), UnicodeString(deviceName))

        /* The signature is an HMAC of the handshake hash with the shared secret. */
        map.put(UnsignedInteger(6), ByteString(pairingSignature))

        return map
    }

    fun buildPairedSecret(contactId: ByteArray?, pairingId: ByteArray): ByteArray {
        // Chains two derivations: the device private key and contact id give a per-contact secret,
        // which with the pairing id gives the paired secret. The !! throws when no device private
        // key is present.
        return KeyDerivationUtils.createDerivedKey(
            KeyDerivationUtils.createDerivedKey(
                deviceKeyPairUtils.devicePrivateKey!!, contactId, DerivationType.PER_CONTACT_ID_SECRET
            ), pairingId, DerivationType.PAIRED_SECRET
        )
    }

    private fun getDeviceModel(): String {
        return Build.MODEL
    }

    private fun getPairingSignature(qrPublicKey: ByteArray): ByteArray {
        val qrPublicKeyPoint = BouncyCastleUtils.loadPublicKey(qrPublicKey, "prime256v1")
        // Uncompressed point encoding of the QR public key
        val qrPublicKeyBytes = BouncyCastleUtils.savePublicKey(qrPublicKeyPoint, false)

        // An uncompressed P-256 point is 65 bytes: a one-byte prefix, then 32-byte X and 32-byte
        // Y. So 1..32 selects X and 33..64 selects Y.
        val sharedSecret = CryptoUtils.generateSharedSecretKey(
            deviceKeyPairUtils.devicePrivateKey!!,
            qrPublicKeyBytes.sliceArray(1..32),
            qrPublicKeyBytes.sliceArray(33..64)
        )

        // The result depends on the handshake hash, so the handshake has to have run before
        // generate is called.
        return CryptoUtils.hmac(handshakingHelper.getHandshakeHash(), sharedSecret)
    }
}
