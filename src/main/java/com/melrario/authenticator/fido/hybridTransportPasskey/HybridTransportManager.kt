/*
 * Runs one hybrid-transport passkey session, from the relay socket through BLE advertising and the
 * handshake to CTAP responses. transactFromQRCode or transactFromFCM must come first: it sets the
 * mode, the matching info object and fresh Crypter counters, then connects the socket with
 * socketCallback. Socket events then drive the session: opening starts advertising; the handshake
 * stops it, answers, and sends the post-handshake message; each later message is decrypted,
 * unpadded and dispatched. Every failure path ends in cancel, which marks the shared
 * HybridTransportStateHolder FINISHED and tears down advertising and the socket.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey

import co.nstant.`in`.cbor.CborBuilder
import co.nstant.`in`.cbor.CborEncoder
import co.nstant.`in`.cbor.model.Map
import co.nstant.`in`.cbor.model.UnsignedInteger

import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.cryptography.DeviceKeyPairUtils
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import com.melrario.authenticator.extension.concat
import com.melrario.authenticator.extension.decodeHex
import com.melrario.authenticator.extension.toHexString
import com.melrario.authenticator.fido.ProcedureCancellationType
import com.melrario.authenticator.fido.consent.UserConsentImpl
import com.melrario.authenticator.fido.hybridTransportPasskey.ble.AdvertisementDataUtils
import com.melrario.authenticator.fido.hybridTransportPasskey.ble.BluetoothAdvertiser
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.CryptoUtils
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.DerivationType
import com.melrario.authenticator.fido.hybridTransportPasskey.cryptography.KeyDerivationUtils
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.GetInfoBuilder
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.HybridTransportControlPoint
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.message.CTAPMessage
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.message.Message
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.message.MessageFactory
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.message.MessageType
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.message.ShutdownMessage
import com.melrario.authenticator.fido.hybridTransportPasskey.fido.message.UpdateMessage
import com.melrario.authenticator.fido.hybridTransportPasskey.model.FCMInfo
import com.melrario.authenticator.fido.hybridTransportPasskey.model.QRInfo
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.Crypter
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.HandshakingHelper
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.SocketCallback
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.SocketManager
import com.melrario.authenticator.fido.hybridTransportPasskey.socket.WebSocketDomains

import java.io.ByteArrayOutputStream

import javax.inject.Inject

import okio.ByteString

class HybridTransportManager @Inject constructor(private val socketManager: SocketManager,
                                                 private val bluetoothAdvertiser: BluetoothAdvertiser,
                                                 private val handshakingHelper: HandshakingHelper,
                                                 private val pairingDataGenerator: PairingDataGenerator,
                                                 private val controlPoint: HybridTransportControlPoint,
                                                 private val crypter: Crypter,
                                                 private val secureSharedPreferences: SecureSharedPreferences,
                                                 private val deviceKeyPairUtils: DeviceKeyPairUtils,
                                                 private val messageFactory: MessageFactory) {

    /**
     * Set by whichever transact method starts the session, and read by nearly every later step to
     * pick QR or FCM data. Reading it before either transact call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mode: HybridTransportMode
    private val socketDomain = WebSocketDomains.IDMELON
    private lateinit var qrInfo: QRInfo
    private lateinit var fcmInfo: FCMInfo
    /**
     * Written in startAdvertising and reused by respondToHandshaking, so advertising must start
     * before a handshake is answered.
     */
    private lateinit var advertisingPlainData: ByteArray

    /**
     * Created on first use, which is the first call to cancelUserConsent.
     */
    private val userConsent: UserConsentImpl by lazy { UserConsentImpl(App.appContext.applicationContext) }

    /**
     * A BLE failure is logged and ends the session with cancel's defaults: no command is sent, and
     * user consent is cancelled with CANCELED_LOGICALLY.
     */
    init {
        bluetoothAdvertiser.exceptionHandler = {
            Logger.e(6, "Passkey : ble exception : $it")
            cancel()
        }
    }

    /**
     * Every handler catches its own exceptions, prints them and calls cancel, so failures never
     * propagate back to the socket layer.
     */
    private val socketCallback = object : SocketCallback {

        override fun onSocketOpened(routingId: String?) {
            try {
                Logger.d(6, "Passkey : onSocketOpened : $routingId")
                HybridTransportStateHolder.state = HybridTransportState.SOCKET_OPENED
                // In QR mode the socket supplies the routing id as a hex string, and a null value
                // throws and cancels the session. In FCM mode the argument is ignored and the byte
                // array from the push payload is used instead.
                if (mode == HybridTransportMode.QR_INITIATED)
                    startAdvertising(routingId!!.decodeHex())
                else
                    startAdvertising(fcmInfo.routingId)
            } catch (e: Exception) {
                e.printStackTrace()
                cancel()
            }
        }

        override fun onHandshakingRequested(data: ByteString) {
            try {
                HybridTransportStateHolder.state = HybridTransportState.HANDSHAKE_RECEIVED
                // Advertising is stopped first because the client has already found the
                // authenticator. The post-handshake message is sent only after the handshake
                // response, and each step runs only if the previous one did not throw.
                bluetoothAdvertiser.stopAdvertising()
                respondToHandshaking(data)
                sendPostHandshakeMessage()
            } catch (e: Exception) {
                e.printStackTrace()
                cancel()
            }
        }

        override fun onMessageReceived(data: ByteString) {
            try {
                processMessage(data)
            } catch (e: Exception) {
                e.printStackTrace()
                cancel()
            }
        }

        override fun onClosedOrFailed(message: String?) {
            try {
                // The close was not requested from this side, so the control point also receives
                // the cancel command. Any exception here is only printed.
                cancel(cancelCommand = true, cancellationType = ProcedureCancellationType.CANCELED_BY_PLATFORM)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun transactFromQRCode(qrInfo: QRInfo) {
        Logger.d(6, "Passkey : transactFromQRCode qrInfo : $qrInfo")
        mode = HybridTransportMode.QR_INITIATED
        this.qrInfo = qrInfo
        crypter.resetCounters()
        HybridTransportStateHolder.state = HybridTransportState.STARTED
        // The tunnel id is derived from the QR secret alone, with no salt, and is used to build a
        // new-tunnel URL.
        val tunnelId = KeyDerivationUtils.createDerivedKey(qrInfo.qrSecret, null, DerivationType.TUNNEL_ID)
        socketManager.connect(socketDomain.getNewTunnelUrl(tunnelId), socketCallback)
    }

    fun transactFromFCM(fcmInfo: FCMInfo) {
        Logger.d(6, "Passkey : transactFromFCM fcmInfo : $fcmInfo")
        mode = HybridTransportMode.STATE_ASSISTED
        this.fcmInfo = fcmInfo
        crypter.resetCounters()
        HybridTransportStateHolder.state = HybridTransportState.STARTED
        // State-assisted sessions connect to the routing and tunnel ids carried in the push
        // message rather than deriving any.
        socketManager.connect(socketDomain.getConnectUrl(fcmInfo.routingId, fcmInfo.tunnelId), socketCallback)
    }

    /**
     * The defaults stop advertising, close the socket and cancel user consent, but send no
     * command. respondToCTAPMessage passes cancelUserConsent = false so consent stays untouched
     * after a reply. Repeated calls only repeat these steps.
     */
    fun cancel(cancelCommand: Boolean = false, cancelUserConsent: Boolean = true, cancellationType: ProcedureCancellationType = ProcedureCancellationType.CANCELED_LOGICALLY) {
        Logger.d(6, "Passkey : cancel , cancelCommand : $cancelCommand , cancelUserConsent : $cancelUserConsent , cancellationType : $cancellationType")
        HybridTransportStateHolder.state = HybridTransportState.FINISHED
        bluetoothAdvertiser.stopAdvertising()
        socketManager.disconnect()
        if (cancelCommand)
            controlPoint.process("BE")
        if (cancelUserConsent)
            cancelUserConsent(cancellationType)
    }

    private fun startAdvertising(routingId: ByteArray) {
        Logger.d(6, "Passkey : startAdvertising")
        try {
            val pairingSecret: ByteArray
            val clientNonce: ByteArray?
            if (mode == HybridTransportMode.QR_INITIATED) {
                // QR payload is a zero byte, a 10-byte nonce, the routing id, then the domain
                // bytes: 11 + routingId.size + domain size bytes.
                advertisingPlainData = byteArrayOf(0).
                concat(CryptoUtils.generateRandomNonce(10)).
                concat(routingId).
                concat(socketDomain.asByteArray())
                pairingSecret = qrInfo.qrSecret
                clientNonce = null
            } else {
                // The FCM payload is a zero byte plus a 15-byte nonce, 16 bytes in total.
                advertisingPlainData = byteArrayOf(0).concat(CryptoUtils.generateRandomNonce(15))
                pairingSecret = getFCMSecret()
                clientNonce = fcmInfo.clientNonce
            }
            // The EID key is derived from the pairing secret, salted with the client nonce in FCM
            // mode and unsalted in QR mode. This key encrypts the payload into the advertisement.
            val key = KeyDerivationUtils.createDerivedKey(pairingSecret, clientNonce, DerivationType.EID_KEY)
            val advertisementData = AdvertisementDataUtils.getAdvertisementData(advertisingPlainData, key)
            bluetoothAdvertiser.startAdvertising(advertisementData)
        } catch (e: Exception) {
            // Errors are printed, not rethrown, and the session is cancelled here.
            e.printStackTrace()
            cancel()
        }
    }

    private fun respondToHandshaking(data: ByteString) {
        Logger.d(6, "Passkey : respondToHandshaking")
        val handshakeResponse: ByteArray
        if (mode == HybridTransportMode.QR_INITIATED)
            // Both handshake variants receive the same advertisingPlainData that was advertised.
            handshakeResponse = handshakingHelper.doKNpsk0(data, qrInfo.qrSecret, qrInfo.publicKey, advertisingPlainData)
        else {
            val pairedSecret = getFCMSecret()
            // The two !! assertions throw if no device key pair exists. onHandshakingRequested
            // catches the exception and cancels.
            val privateKey = deviceKeyPairUtils.devicePrivateKey!!
            val publicKey = deviceKeyPairUtils.devicePublicKey!!
            handshakeResponse = handshakingHelper.doNKpsk0(data, pairedSecret, privateKey, publicKey, advertisingPlainData)
        }
        socketManager.sendData(handshakeResponse)
        HybridTransportStateHolder.state = HybridTransportState.HANDSHAKE_SENT
    }

    private fun sendPostHandshakeMessage() {
        Logger.d(6, "Passkey : sendPostHandshakeMessage")
        // The body is a CBOR map whose key 1 holds the GetInfo bytes. Unlike update and CTAP
        // messages, it is encrypted without a type flag.
        val getInfoMap = Map()
        val getInfo = GetInfoBuilder.build()
        getInfoMap.put(UnsignedInteger(1L), co.nstant.`in`.cbor.model.ByteString(getInfo))
        val baos = ByteArrayOutputStream()
        CborEncoder(baos).encode(CborBuilder().add(getInfoMap).build())
        val cborData = baos.toByteArray()
        val encryptedData = crypter.encrypt(cborData)
        socketManager.sendData(encryptedData)
        // A null stateAssisted counts as false. The update message is sent right after the GetInfo
        // map and before the state moves to POST_HANDSHAKE_SENT.
        if (mode == HybridTransportMode.QR_INITIATED && qrInfo.stateAssisted == true)
            sendUpdateMessage()
        HybridTransportStateHolder.state = HybridTransportState.POST_HANDSHAKE_SENT
    }

    private fun sendUpdateMessage() {
        Logger.d(6, "Passkey : sendUpdateMessage")
        if (mode != HybridTransportMode.QR_INITIATED)
            return

        val updateMessageMap = Map()
        // Key 1 holds pairing data generated from the QR code's public key.
        updateMessageMap.put(UnsignedInteger(1L), pairingDataGenerator.generate(qrInfo.publicKey))
        val baos = ByteArrayOutputStream()
        CborEncoder(baos).encode(CborBuilder().add(updateMessageMap).build())
        val cborData = baos.toByteArray()
        val encryptedData = crypter.encrypt(messageFactory.appendTypeFlag(MessageType.UPDATE_MESSAGE, cborData))
        socketManager.sendData(encryptedData)
    }

    private fun processMessage(messageData: ByteString) {
        Logger.d(6, "Passkey : processMessage")
        // A decrypt failure or an empty plaintext throws, and onMessageReceived cancels the
        // session.
        val decryptedData = crypter.decrypt(messageData.toByteArray())
        val paddedMessage = decryptedData
        // The last byte holds the number of padding bytes preceding it
        val padLength = paddedMessage.last().toInt() + 1
        // For example, 10 decrypted bytes ending in 0x02 give padLength 3, leaving the first 7
        // bytes.
        val unPaddedMessage = paddedMessage.sliceArray(0 until (paddedMessage.size - padLength))
        Logger.d(6, "Passkey : processMessage, unPaddedMessage : ${unPaddedMessage.toHexString()}")
        // MessageFactory parses the message from its hex form, not from the raw bytes.
        val message: Message? = messageFactory.getMessage(unPaddedMessage.toHexString())
        when (message) {
            is ShutdownMessage -> {
            }

            is CTAPMessage -> {
                respondToCTAPMessage(message)
            }

            is UpdateMessage -> {
            }

            else -> {
            }
        }
    }

    private fun respondToCTAPMessage(message: CTAPMessage) {
        Logger.d(6, "Passkey : respondToCTAPMessage")
        // The reply is sent asynchronously in the callback. After sending it, the session is torn
        // down but user consent is left alone.
        controlPoint.process("83${message.data}") { response ->
            val encryptedData = crypter.encrypt(messageFactory.appendTypeFlag(MessageType.CTAP_MESSAGE, response))
            socketManager.sendData(encryptedData)
            cancel(cancelUserConsent = false)
        }
    }

    private fun getFCMSecret(): ByteArray {
        val notifyId = secureSharedPreferences.getNotifyId()
        // If no notify id is stored, null is passed on as the secret input.
        return pairingDataGenerator.buildPairedSecret(notifyId?.toByteArray(), fcmInfo.pairingId)
    }

    private fun cancelUserConsent(cancellationType: ProcedureCancellationType) {
        userConsent.cancel(null, cancellationType)
    }
}
