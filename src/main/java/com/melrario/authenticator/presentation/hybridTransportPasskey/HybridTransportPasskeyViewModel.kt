/*
 * Forwards each passkey action to the injected HybridTransport (a scanned QR code string, a push
 * notification payload, or a cancel) and returns what the transport returns.
 */
package com.melrario.authenticator.presentation.hybridTransportPasskey

import androidx.lifecycle.ViewModel
import com.melrario.authenticator.fido.hybridTransportPasskey.HybridTransport
import com.melrario.authenticator.model.PasskeyNotification
import javax.inject.Inject

class HybridTransportPasskeyViewModel @Inject constructor(private val passkey: HybridTransport) :
    ViewModel() {
    fun transactFromQRCode(qrCode: String) = passkey.transactFromQRCode(qrCode)
    fun transactFromFCM(data: PasskeyNotification) = passkey.transactFromFCM(data)
    fun cancelPasskey() = passkey.cancel()
}
