/*
 * Handles a passkey sign-in request that the Android Credential Manager forwards through a pending
 * intent. onCreate extracts the provider request. If the request has any credential options,
 * onCreate passes the first option's JSON, caller info and client data hash to assertPasskey. That
 * method reads the credential id from the intent's extra bundle and asks PasskeyViewModel for an
 * assertion. On success it returns the assertion wrapped in a PublicKeyCredential as an OK result;
 * on failure it finishes without setting a result.
 */
package com.melrario.authenticator.presentation.credentialProvider

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.credentials.GetCredentialResponse
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.credentials.PublicKeyCredential
import androidx.credentials.provider.CallingAppInfo
import androidx.credentials.provider.PendingIntentHandler
import androidx.fragment.app.FragmentActivity
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.help.ViewModelFactory
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.fido.credentialProvider.fido.FidoPublicKeyCredential
import javax.inject.Inject

class GetPasskeyActivity : FragmentActivity() {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    private val viewModel: PasskeyViewModel by viewModels { viewModelFactory }

    override fun onCreate(savedInstanceState: Bundle?) {
        App.injector.inject(this)
        super.onCreate(savedInstanceState)

        Logger.d(6, "GetPasskeyActivity onCreate")

        val getRequest = PendingIntentHandler.retrieveProviderGetCredentialRequest(intent)

        // This check covers both a missing request and an empty option list, so the else branch
        // always has a non-null request with at least one option.
        if (getRequest?.credentialOptions.isNullOrEmpty()) {
            Logger.e(6, "Unexpected request in pending intent")
            finish()
        } else {
            // Only the first option is used, and the cast throws if that option is not a
            // public-key option.
            val options = getRequest?.credentialOptions?.first() as GetPublicKeyCredentialOption
            assertPasskey(options.requestJson, getRequest.callingAppInfo, options.clientDataHash)
        }
    }

    private fun assertPasskey(requestJson: String, callingAppInfo: CallingAppInfo, clientDataHash: ByteArray?) {
        Logger.d(6, "assertPasskey $requestJson")

        // A missing extra bundle or CREDENTIAL_ID throws here instead of finishing.
        val extra = intent.getBundleExtra("EXTRA_DATA")!!
        val credentialId = extra.getString("CREDENTIAL_ID")!!

        viewModel.getPasskey(requestJson, credentialId, callingAppInfo, clientDataHash, object :
            GetPasskeyCallback {
            override fun onSuccess(credential: FidoPublicKeyCredential) {
                val result = Intent()
                val publicKeyCredential = PublicKeyCredential(credential.json())
                val response = GetCredentialResponse(publicKeyCredential)
                PendingIntentHandler.setGetCredentialResponse(result, response)
                setResult(Activity.RESULT_OK, result)
                finish()
            }

            override fun onFailure(reason: String) {
                Logger.e(6, "error : $reason")
                finish()
            }
        })
    }

}
