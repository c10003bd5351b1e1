/*
 * Handles a passkey creation request that the Android Credential Manager forwards through a
 * pending intent. onCreate pulls the provider request out of the intent. If it carries a
 * public-key creation request, onCreate passes its JSON, caller info and client data hash to
 * createPasskey. That method reads the security key id from the intent's extra bundle and asks
 * PasskeyViewModel to create the credential. The callback either returns the credential JSON as an
 * OK result or simply finishes.
 */
package com.melrario.authenticator.presentation.credentialProvider

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.provider.CallingAppInfo
import androidx.credentials.provider.PendingIntentHandler
import androidx.fragment.app.FragmentActivity
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.extension.toHexString
import com.melrario.authenticator.fido.credentialProvider.fido.FidoPublicKeyCredential
import javax.inject.Inject

class CreatePasskeyActivity : FragmentActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: PasskeyViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so the lateinit factory is set before anything can
        // reach the lazily created viewModel.
        App.injector.inject(this)
        super.onCreate(savedInstanceState)

        Logger.d(6, "CreatePasskeyActivity onCreate")
        val createRequest = PendingIntentHandler.retrieveProviderCreateCredentialRequest(intent)

        // A null request, or a request of any other type, ends the activity without setting a
        // result.
        if (createRequest?.callingRequest is CreatePublicKeyCredentialRequest) {
            val request = createRequest.callingRequest as CreatePublicKeyCredentialRequest
            createPasskey(request.requestJson, createRequest.callingAppInfo, request.clientDataHash)
        } else {
            Logger.e(6, "Unexpected request in pending intent")
            finish()
        }
    }

    private fun createPasskey(
        requestJson: String,
        callingAppInfo: CallingAppInfo,
        clientDataHash: ByteArray?,
    ) {
        Logger.d(6, String.format("createPasskey requestJson: %s , clientDataHash: %s , origin: %s", requestJson, clientDataHash?.toHexString(), callingAppInfo.origin))

        // Both the extra bundle and SECURITY_KEY_ID are required; if either is missing, these
        // non-null assertions throw instead of finishing.
        val extra = intent.getBundleExtra("EXTRA_DATA")!!
        val securityKeyId = extra.getString("SECURITY_KEY_ID")!!

        viewModel.createPasskey(securityKeyId, requestJson, callingAppInfo, clientDataHash, object : CreatePasskeyCallback {
            override fun onSuccess(credential: FidoPublicKeyCredential) {
                val result = Intent()
                val response = CreatePublicKeyCredentialResponse(credential.json())
                PendingIntentHandler.setCreateCredentialResponse(result, response)
                setResult(Activity.RESULT_OK, result)
                finish()
            }

            override fun onFailure(reason: String) {
                Logger.e(6, "error : $reason")
                // No setResult call is made here, so the caller sees the activity's default
                // canceled result.
                finish()
            }

        })
    }
}
