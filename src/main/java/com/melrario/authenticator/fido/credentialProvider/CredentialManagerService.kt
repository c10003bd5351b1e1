/*
 * Android Credential Manager provider service that answers the system's begin-create and begin-get
 * queries by delegating to the injected CredentialsRepo. For creation, it forwards the repo's
 * response, or reports an unknown error when the repo returns null. For retrieval, the repo adds
 * entries to a shared response builder, and then the service adds an action that opens this app.
 * Retrieval fails only when neither step succeeded.
 */
package com.melrario.authenticator.fido.credentialProvider

import android.app.PendingIntent
import android.content.Intent
import android.os.CancellationSignal
import android.os.OutcomeReceiver

import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.provider.Action
import androidx.credentials.provider.BeginCreateCredentialRequest
import androidx.credentials.provider.BeginCreateCredentialResponse
import androidx.credentials.provider.BeginGetCredentialRequest
import androidx.credentials.provider.BeginGetCredentialResponse
import androidx.credentials.provider.CredentialProviderService
import androidx.credentials.provider.ProviderClearCredentialStateRequest

import com.melrario.authenticator.R
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.logger.Logger

import java.io.IOException

import javax.inject.Inject

class CredentialManagerService : CredentialProviderService() {
    @Inject
    lateinit var credentialsRepo: CredentialsRepo

    /**
     * Injection runs during construction, so credentialsRepo is set before any callback reads it.
     * Reading the lateinit field before injection would throw.
     */
    init {
        App.injector.inject(this)
    }

    /**
     * Custom intent action for the open-app entry. setPackage below limits resolution to
     * activities of this package.
     */
    private val openAppAction = "com.melrario.authenticator.OPEN_APP"

    override fun onBeginCreateCredentialRequest(
        request: BeginCreateCredentialRequest,
        cancellationSignal: CancellationSignal,
        callback: OutcomeReceiver<BeginCreateCredentialResponse, CreateCredentialException>
    ) {
        val response = credentialsRepo.processCreateCredentialsRequest(request)
        if (response != null) {
            callback.onResult(response)
        } else {
            callback.onError(CreateCredentialUnknownException())
        }
    }

    override fun onBeginGetCredentialRequest(
        request: BeginGetCredentialRequest,
        cancellationSignal: CancellationSignal,
        callback: OutcomeReceiver<BeginGetCredentialResponse, GetCredentialException>
    ) {
        val builder = BeginGetCredentialResponse.Builder()
        val addedCredential = credentialsRepo.processGetCredentialsRequest(request, builder)
        val accessSuccess = populateActions(builder)
        // A result is still sent with no credential when the open-app action was added; the
        // response then holds only that action.
        if (!addedCredential && !accessSuccess) {
            callback.onError(GetCredentialUnknownException())
        } else {
            callback.onResult(builder.build())
        }
    }

    override fun onClearCredentialStateRequest(
        request: ProviderClearCredentialStateRequest,
        cancellationSignal: CancellationSignal,
        callback: OutcomeReceiver<Void?, ClearCredentialException>
    ) {
        Logger.e(6, "onClearCredentialStateRequest is not implemented")
    }

    private fun createOpenPendingIntent(): PendingIntent {
        val intent = Intent(openAppAction)
            .setPackage(packageName)
        // FLAG_MUTABLE lets the framework add its request data when it launches the intent.
        // FLAG_UPDATE_CURRENT, together with the fixed request code 1, reuses one pending intent
        // across calls and refreshes its extras.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        return PendingIntent.getActivity(applicationContext, 1, intent, flags)
    }

    /**
     * Returns true once the action is added and false when an IOException is caught. The result
     * feeds the error decision in onBeginGetCredentialRequest.
     */
    private fun populateActions(responseBuilder: BeginGetCredentialResponse.Builder): Boolean {
        return try {
            val title = getString(R.string.open_app)
            val subtitle = getString(R.string.manage_credentials)
            val pendingIntent = createOpenPendingIntent()
            responseBuilder.addAction(
                Action(title, pendingIntent, subtitle)
            )
            true
        } catch (e: IOException) {
            e.printStackTrace()
            false
        }
    }

}
