/*
 * Passes a hex-encoded CTAP request from the credential provider to ApiManager and returns the
 * response payload through a callback. process first sets global Constants flags, then takes the
 * first decoded byte as the command and runs the request on the computation scheduler. When the
 * request succeeds, it invokes the callback and then calls sendLogToServer. sendLogToServer
 * reports one activity log each time SHOULD_SEND_ACTION_LOG_TO_SERVER has been set, and only for
 * requests that begin with 83.
 */
package com.melrario.authenticator.fido.credentialProvider.fido

import android.annotation.SuppressLint
import com.melrario.authenticator.activityLog.ActivityLogImpl
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.SecureSharedPreferences
import com.melrario.authenticator.extension.decodeHex
import com.melrario.authenticator.extension.toHexString
import com.melrario.authenticator.fido.ApiManager
import com.melrario.authenticator.fido.Constants
import com.melrario.authenticator.fido.Interfaces
import com.melrario.authenticator.fido.framing.ApiRequest
import com.melrario.authenticator.fido.model.type.FidoFlavor
import com.melrario.authenticator.model.CtapCommandType
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class CredentialProviderControlPoint @Inject constructor(
    private val activityLogImpl: ActivityLogImpl,
    private val secureSharedPreferences: SecureSharedPreferences
) {
    @SuppressLint("CheckResult")
    fun process(
        securityId: String?,
        request: String,
        responseCallback: ((ByteArray) -> Unit)? = null
    ) {
        Logger.d(6, "Credential Provider : process : $request")
        // These process-wide flags are set before the request is dispatched.
        Constants.INTERFACE = Interfaces.CREDENTIAL_PROVIDER
        Constants.IS_AUTO_ENROLLMENT_REQUEST = false
        // The request "01abcd" decodes to the bytes 01 AB CD, so 0x01 becomes the command byte and
        // [AB, CD] the payload. An empty string would make first() throw.
        val ctapRequest = request.decodeHex()
        ApiManager.getInstance().processApiRequest(
            ApiRequest(
                ctapRequest.first(),
                ctapRequest.copyOfRange(1, ctapRequest.size),
                null,
                securityKeyId = securityId
            ), FidoFlavor.SYMPHONY
        ).subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe({ (_, payload, _) ->
                Logger.d(
                    6, "Credential Provider : ctap command response : ${payload.toHexString()}"
                )
                // The log is sent only after a successful response. Errors are only logged, so the
                // callback never runs when the request fails.
                responseCallback?.invoke(payload)
                sendLogToServer(request)
            }, { error ->
                Logger.d(6, "Credential Provider : ctap command error : ${error.message}")
            })
    }

    /**
     * Send action log to server
     */
    internal fun sendLogToServer(ctapRequest: String) {
        Logger.d(
            6,
            "Credential Provider : " +
                    "sendLogToServer: " + "ctapRequest= " + ctapRequest +
                    ", = SHOULD_SEND_ACTION_LOG_TO_SERVER= " + Constants.SHOULD_SEND_ACTION_LOG_TO_SERVER
        )
        if (Constants.SHOULD_SEND_ACTION_LOG_TO_SERVER) {
            // The flag is cleared before the send, so only one action log goes out each time the
            // flag is set.
            Constants.SHOULD_SEND_ACTION_LOG_TO_SERVER = false
            // A leading "83" means the command byte is 0x83. The second decoded byte is then
            // mapped to a CtapCommandType.
            if (ctapRequest.startsWith("83")) {
                val type =
                    CtapCommandType.ofValue(ctapRequest.decodeHex()[1].toInt())
                activityLogImpl.sendToServer(
                    secureSharedPreferences.getLastUsedLocalCredentialId()!!,
                    type,
                    Constants.ACTION_LOG_SHOULD_BE_VISIBLE_TO_USER
                )
            }
        }
    }
}
