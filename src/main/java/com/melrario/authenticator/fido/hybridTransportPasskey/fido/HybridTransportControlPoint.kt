/*
 * Passes hex-encoded CTAP requests from the hybrid transport to ApiManager and returns the
 * response bytes through an optional callback. Each call first sets global Constants flags and
 * then runs the request on the computation scheduler. After a successful response it may send one
 * activity log entry, guarded by a global flag that sendLogToServer clears.
 */
package com.melrario.authenticator.fido.hybridTransportPasskey.fido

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

class HybridTransportControlPoint @Inject constructor(
    private val activityLogImpl: ActivityLogImpl,
    private val secureSharedPreferences: SecureSharedPreferences
) {

    fun process(request: String, responseCallback: ((ByteArray) -> Unit)? = null) {
        Logger.d(6, "Passkey : process : $request")
        Constants.INTERFACE = Interfaces.HYBRID_TRANSPORT
        Constants.IS_AUTO_ENROLLMENT_REQUEST = false
        // The first decoded byte is the command and the rest is its payload. An empty string makes
        // first() throw here, while a single byte gives an empty payload.
        val ctapCommand = request.decodeHex()
        ApiManager.getInstance().processApiRequest(
            ApiRequest(
                ctapCommand.first(),
                ctapCommand.sliceArray(1..ctapCommand.lastIndex), null, null
            )
            , FidoFlavor.SYMPHONY
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe({ (_, message, _) ->
                Logger.d(6, "Passkey : ctap command response : ${message.toHexString()}")
                // This runs only on success. On error the callback is never called and the failure
                // is only logged.
                responseCallback?.let { callback -> callback(message) }
                sendLogToServer(request)
            }, { error ->
                Logger.d(6, "Passkey : ctap command error : ${error.message}")
            })
    }

    internal fun sendLogToServer(ctapRequest: String) {
        Logger.d(6, "Passkey : sendLogToServer: ctapRequest= $ctapRequest, = SHOULD_SEND_ACTION_LOG_TO_SERVER= ${Constants.SHOULD_SEND_ACTION_LOG_TO_SERVER}")
        if (Constants.SHOULD_SEND_ACTION_LOG_TO_SERVER) {
            // The flag is cleared before any check, so it allows one attempt only. A request that
            // does not start with 83 still uses it up without sending anything.
            Constants.SHOULD_SEND_ACTION_LOG_TO_SERVER = false
            if (ctapRequest.startsWith("83")) {
                // Reads the second byte as the command type, so 8301... gives 1 and the request
                // needs at least two bytes. A missing last-used credential id throws at the !!.
                val ctapCommand: CtapCommandType =
                    CtapCommandType.ofValue(ctapRequest.decodeHex().get(1).toInt())
                val lastUsedCredentialId: String =
                    secureSharedPreferences.getLastUsedLocalCredentialId()!!
                activityLogImpl.sendToServer(
                    lastUsedCredentialId,
                    ctapCommand,
                    Constants.ACTION_LOG_SHOULD_BE_VISIBLE_TO_USER
                )
            }
        }
    }
}
