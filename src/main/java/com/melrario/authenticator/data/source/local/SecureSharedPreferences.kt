package com.melrario.authenticator.data.source.local

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.melrario.authenticator.util.ServerEnvironment

import javax.inject.Inject

/**
 * Manages encrypted shared preferences using AndroidKeyStore-backed AES256-GCM encryption.
 *
 * This class provides secure storage for sensitive data such as database passphrases,
 * authentication tokens, and server configuration. All data is encrypted at rest
 * using a master key stored in the Android KeyStore.
 *
 * @param context Context for accessing shared preferences and keystore
 */
class SecureSharedPreferences @Inject constructor(context: Context) {
    /**
     * Backed by the encrypted file opened in init. Every value here is encrypted at rest under the
     * master key.
     */
    private val sharedPreferences: SharedPreferences

    /**
     * Keys for stored preferences
     */
    private val databasePassphraseKey = "DATABASE_PASSPHRASE"
    /**
     * These strings are the stored entry names. Renaming one leaves the value saved under the old
     * name unreachable. NOTIFY_ID matches a legacy key name, but the two live in separate files,
     * so they do not collide.
     */
    private val notifyIdKey = "NOTIFY_ID"
    private val pairedPCTokenKey = "PAIRED_PC_TOKEN"
    private val pairedPCEnvironmentKey = "PAIRED_PC_ENVIRONMENT"
    private val lastUsedLocalCredentialIdKey = "LAST_USED_LOCAL_CREDENTIAL_ID"
    private val isForceUpdateKey = "IS_FORCE_UPDATE"
    private val serverEnvironmentKey = "SERVER_ENVIRONMENT"
    private val serverBaseUrlKey = "SERVER_BASE_URL"
    private val devicePrivateKeyKey = "DEVICE_PRIVATE_KEY"
    private val devicePublicKeyKey = "DEVICE_PUBLIC_KEY"
    private val languageKey = "LANGUAGE_KEY"

    init {
        // The application context keeps this instance from holding on to an Activity. Existing
        // entries were encrypted under the key named by KEY_ALIAS, so renaming the alias leaves
        // them unreadable.
        val masterKeyAlias = MasterKey.Builder(context.applicationContext, KEY_ALIAS)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        // Renaming the file starts from an empty store. Names are encrypted deterministically with
        // AES256-SIV, so looking up the same name finds the same entry. Values use AES256-GCM.
        sharedPreferences = EncryptedSharedPreferences.create(
            context.applicationContext,
            "SECURE_SHARED_PREFERENCES",
            masterKeyAlias,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Store the database passphrase securely
     * @param passphrase The plain text passphrase
     */
    fun storeDatabasePassphrase(passphrase: String) {
        // apply() updates memory at once, so later getters on this instance see the value. The
        // disk write is asynchronous, and a failure is not reported here.
        sharedPreferences.edit().apply {
            putString(databasePassphraseKey, passphrase)
            apply()
        }
    }

    /**
     * Retrieve the stored database passphrase
     * @return The decrypted passphrase or null if not found
     */
    fun getDatabasePassphrase(): String? {
        return sharedPreferences.getString(databasePassphraseKey, null)
    }

    /**
     * Store the notification ID securely
     * @param notifyId The notification ID
     */
    fun storeNotifyId(notifyId: String?) {
        sharedPreferences.edit().apply {
            putString(notifyIdKey, notifyId)
            apply()
        }
    }

    /**
     * Retrieve the stored notification ID
     * @return The notification ID or null if not found
     */
    fun getNotifyId(): String? {
        return sharedPreferences.getString(notifyIdKey, null)
    }

    /**
     * Store the language code securely
     * @param lang The language code
     */
    fun storeLanguage(lang: String?) {
        sharedPreferences.edit().apply {
            putString(languageKey, lang)
            apply()
        }
    }

    /**
     * Retrieve the stored language code
     * @return The language code or null if not found
     */
    fun getLanguage(): String? {
        return sharedPreferences.getString(languageKey, null)
    }

    /**
     * Store the paired PC token securely
     * @param token The paired PC token
     */
    fun storePairedPCToken(token: String) {
        // Records the current server environment beside the token in the same edit, so both are
        // committed together. A migrated token takes the environment in effect at migration time.
        sharedPreferences.edit().apply {
            putString(pairedPCTokenKey, token)
            putString(pairedPCEnvironmentKey, getServerEnvironment().value)
            apply()
        }
    }

    /**
     * Retrieve the stored paired PC token
     * @return The paired PC token or null if not found
     */
    fun getPairedPCToken(): String? {
        return sharedPreferences.getString(pairedPCTokenKey, null)
    }

    /**
     * Retrieve the stored paired PC environment
     * @return PRODUCTION if paired pc not found
     */
    fun getPairedPCEnvironment(): ServerEnvironment {
        // When ofValue gives null, PRODUCTION is used instead.
        return ServerEnvironment.ofValue(
            sharedPreferences.getString(
                pairedPCEnvironmentKey,
                null
            )
        ) ?: ServerEnvironment.PRODUCTION
    }

    /**
     * Store the last used local credential ID
     * @param token The local credential ID
     */
    fun storeLastUsedLocalCredentialId(token: String) {
        sharedPreferences.edit().apply {
            putString(lastUsedLocalCredentialIdKey, token)
            apply()
        }
    }

    /**
     * Retrieve the last used local credential ID
     * @return The local credential ID or null if not found
     */
    fun getLastUsedLocalCredentialId(): String? {
        return sharedPreferences.getString(lastUsedLocalCredentialIdKey, null)
    }

    fun storeIsForceUpdate(isForceUpdate: Boolean) {
        sharedPreferences.edit().apply {
            putBoolean(isForceUpdateKey, isForceUpdate)
            apply()
        }
    }

    fun getIsForceUpdate(): Boolean {
        // Reads false when nothing has been stored.
        return sharedPreferences.getBoolean(isForceUpdateKey, false)
    }

    fun storeServerEnvironment(serverEnvironment: ServerEnvironment) {
        sharedPreferences.edit().apply {
            putString(serverEnvironmentKey, serverEnvironment.value)
            apply()
        }
    }

    fun getServerEnvironment(): ServerEnvironment {
        // Falls back to PRODUCTION when ofValue gives null, so this never returns null.
        return ServerEnvironment.ofValue(
            sharedPreferences.getString(
                serverEnvironmentKey,
                null
            )
        ) ?: ServerEnvironment.PRODUCTION
    }

    fun storeServerBaseUrl(url: String) {
        sharedPreferences.edit().apply {
            putString(serverBaseUrlKey, url)
            apply()
        }
    }

    fun getServerBaseUrl(): String {
        // The default is non-null and the setter only accepts non-null strings. So !! only ever
        // sees a stored URL or "server.example".
        return sharedPreferences.getString(serverBaseUrlKey, "server.example")!!
    }

    fun storeDevicePrivateKey(privateKey: String) {
        sharedPreferences.edit().apply {
            putString(devicePrivateKeyKey, privateKey)
            apply()
        }
    }

    /**
     * Stored as a string. Its encoding is whatever the caller passed to storeDevicePrivateKey.
     */
    fun getDevicePrivateKey(): String? {
        return sharedPreferences.getString(devicePrivateKeyKey, null)
    }

    fun storeDevicePublicKey(publicKey: String) {
        sharedPreferences.edit().apply {
            putString(devicePublicKeyKey, publicKey)
            apply()
        }
    }

    fun getDevicePublicKey(): String? {
        return sharedPreferences.getString(devicePublicKeyKey, null)
    }

    companion object {
        const val KEY_ALIAS = "secure_preferences"
    }
}
