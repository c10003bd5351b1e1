/*
 * Answers the Android credential manager's begin-create and begin-get passkey queries, and offers
 * nothing unless a security key is stored. A create query yields one CreateEntry per stored
 * security key. A get query parses the request JSON, looks up the FIDO2 accounts that match the
 * relying party and adds one PublicKeyCredentialEntry per account. Each entry carries a
 * PendingIntent that starts an activity in this app, with the create or get action and an extras
 * bundle naming the chosen key or credential. Password requests and other request types are only
 * logged.
 */
package com.melrario.authenticator.fido.credentialProvider

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.credentials.provider.BeginCreateCredentialRequest
import androidx.credentials.provider.BeginCreateCredentialResponse
import androidx.credentials.provider.BeginCreatePasswordCredentialRequest
import androidx.credentials.provider.BeginCreatePublicKeyCredentialRequest
import androidx.credentials.provider.BeginGetCredentialRequest
import androidx.credentials.provider.BeginGetCredentialResponse
import androidx.credentials.provider.BeginGetPasswordOption
import androidx.credentials.provider.BeginGetPublicKeyCredentialOption
import androidx.credentials.provider.CreateEntry
import androidx.credentials.provider.PublicKeyCredentialEntry
import com.google.gson.Gson
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.Fido2AccountRepository
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.extension.decodeBase64
import com.melrario.authenticator.extension.toHexString
import com.melrario.authenticator.fido.credentialProvider.fido.PublicKeyCredentialRequestOptions
import java.io.IOException
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.runBlocking

class CredentialsRepo @Inject constructor(
    private val context: Context,
    private val securityKeyRepository: SecurityKeyRepository,
    private val accountRepository: Fido2AccountRepository,
) {
    /**
     * Intent actions that the app's own activities must handle; createNewPendingIntent calls
     * setPackage, so these intents resolve only within this app.
     */
    private val createPasskeyAction = "com.melrario.authenticator.CREATE_PASSKEY"
    private val getPasskeyAction = "com.melrario.authenticator.GET_PASSKEY"

    /**
     * Incremented before each PendingIntent is created so every entry gets its own request code.
     * With FLAG_UPDATE_CURRENT, a reused code for the same action would overwrite the extras of an
     * earlier entry.
     */
    private var requestCode = 0

    /**
     * Returns null, which offers no entries, when no security key is stored or when the request is
     * not a public-key create request.
     */
    fun processCreateCredentialsRequest(
        request: BeginCreateCredentialRequest
    ): BeginCreateCredentialResponse? {
        if (!securityKeyRepository.existSecurityKey())
            return null

        when (request) {
            is BeginCreatePublicKeyCredentialRequest -> {
                Logger.d(6, "Request is passkey type")
                return handleCreatePasskeyQuery(request)
            }
            is BeginCreatePasswordCredentialRequest -> {
                Logger.e(6, "Password credential isn't supported.")
            }
            else -> {
                Logger.e(6, "Request not supported")
            }
        }

        return null
    }

    /**
     * Returns true if at least one public-key option added an entry to responseBuilder; building
     * the response is left to the caller. A request with no calling package name adds nothing and
     * returns false.
     */
    fun processGetCredentialsRequest(
        request: BeginGetCredentialRequest,
        responseBuilder: BeginGetCredentialResponse.Builder
    ): Boolean {
        var result = false
        if (!securityKeyRepository.existSecurityKey())
            return result

        val callingAppInfo = request.callingAppInfo
        val packageName = callingAppInfo?.packageName
        if (packageName != null) {
            for (option in request.beginGetCredentialOptions) {
                when (option) {
                    is BeginGetPublicKeyCredentialOption -> {
                        // Once any option succeeds, result stays true; a later option that fails
                        // does not reset it.
                        if (populatePasskeyData(option, responseBuilder))
                            result = true
                    }
                    is BeginGetPasswordOption -> {
                        Logger.e(6, "Password credential isn't supported.")
                    }
                    else -> {
                        Logger.e(6, "Request not supported")
                    }
                }
            }
        }

        return result
    }

    /**
     * Adds one create entry per security key, labelled as config name followed by the key's email
     * in parentheses. The SECURITY_KEY_ID extra tells the create activity which key the user
     * picked.
     */
    private fun handleCreatePasskeyQuery(
        option: BeginCreatePublicKeyCredentialRequest
    ): BeginCreateCredentialResponse {
        Logger.d(6, "Passkey query json ${option.requestJson}")
        val responseBuilder = BeginCreateCredentialResponse.Builder()

        // runBlocking holds the calling thread until getAllDetailsAsync returns. The entries
        // follow the order of the returned list.
        runBlocking {
            val list = securityKeyRepository.getAllDetailsAsync()
            for (details in list) {
                responseBuilder
                    .addCreateEntry(
                        CreateEntry.Builder(
                            "${details.securityKeyConfig.name} (${details.securityKey.email})",
                            createNewPendingIntent(
                                createPasskeyAction,
                                bundleOf("SECURITY_KEY_ID" to details.securityKey.id)
                            )
                        )
                            .setLastUsedTime(Instant.ofEpochMilli(details.securityKey.usedAt))
                            .setPublicKeyCredentialCount(accountRepository.numOfCredentials(details.securityKey.id))
                            .setIcon(details.securityKeyConfig.skin.asIcon())
                            .build()
                    )
            }
        }

        return responseBuilder.build()
    }

    /**
     * Returns false, adding no entries, when the JSON has no rpId or when no stored account
     * matches.
     */
    private fun populatePasskeyData(
        option: BeginGetPublicKeyCredentialOption,
        responseBuilder: BeginGetCredentialResponse.Builder
    ): Boolean {
        try {
            val fido2Attribs = Gson()
                .fromJson(
                    option.requestJson,
                    PublicKeyCredentialRequestOptions::class.java
                )

            if (fido2Attribs.rpId == null)
                return false

            val allowedCredentials = fido2Attribs.allowCredentials
            // With no allowCredentials list, every account stored for the rp is offered; otherwise
            // only accounts whose IDs appear in the list are offered.
            val accounts = if (allowedCredentials.isNullOrEmpty()) {
                accountRepository.getForRp(fido2Attribs.rpId)
            } else {
                // Only descriptors of type "public-key" count. Each base64 ID is decoded and
                // rewritten as a hex string, which is the form getAllowedCredentialsForRp
                // receives.
                val allowedCredentialIds = allowedCredentials
                    .filter { it.type == "public-key" }
                    .map {
                        it.id.decodeBase64().toHexString()
                    }

                accountRepository.getAllowedCredentialsForRp(fido2Attribs.rpId, allowedCredentialIds)
            }

            if (accounts.isEmpty())
                return false

            for (account in accounts) {
                // The get-passkey activity receives the original request JSON and the chosen
                // credential ID, nested under EXTRA_DATA by createNewPendingIntent.
                val bundle = Bundle()
                bundle.putString("REQUEST_JSON", option.requestJson)
                bundle.putString("CREDENTIAL_ID", account.fido2Credential.id)

                val passkeyEntryBuilder = PublicKeyCredentialEntry.Builder(
                    context,
                    account.fido2User.name,
                    createNewPendingIntent(getPasskeyAction, bundle),
                    option
                )
                    .setDisplayName(account.fido2User.displayName)
                    .setLastUsedTime(Instant.ofEpochMilli(account.fido2Credential.lastUsed))

                // The !! expects every account's securityKeyId to resolve to stored details. A
                // null result throws NullPointerException, which the IOException handler below
                // does not catch.
                val details = securityKeyRepository
                    .getDetails(account.fido2Credential.securityKeyId)!!
                passkeyEntryBuilder.setIcon(details.securityKeyConfig.skin.asIcon())

                responseBuilder.addCredentialEntry(passkeyEntryBuilder.build())
            }

            return true
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return false;
    }

    /**
     * The pre-increment of requestCode gives each call a distinct PendingIntent. FLAG_MUTABLE lets
     * the system add fields to the intent when it sends it.
     */
    private fun createNewPendingIntent(action: String, extra: Bundle? = null): PendingIntent {
        val intent = Intent(action).setPackage(context.packageName)
        if (extra != null)
            intent.putExtra("EXTRA_DATA", extra)

        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        return PendingIntent.getActivity(context, ++requestCode, intent, flags)
    }
}
