/*
 * Stores private keys as strings, keyed by credential id, in an EncryptedSharedPreferences file.
 * Key names are encrypted with AES256-SIV and values with AES256-GCM under a MasterKey built with
 * the AES256_GCM scheme. Writes are applied asynchronously, and a read for an unknown id returns
 * null.
 */
package com.melrario.authenticator.data.source.local

import android.content.Context
import android.content.SharedPreferences

import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import javax.inject.Inject

class CredentialsPrivateKeySharedPreferences @Inject constructor(
    context: Context
) {
    private val sharedPreferences: SharedPreferences

    init {
        // The master key is built from the application context under KEY_ALIAS, and the same alias
        // must be used each time or existing entries cannot be decrypted.
        val masterKey = MasterKey
            .Builder(context.applicationContext, KEY_ALIAS)
            .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
            .build()

        sharedPreferences = EncryptedSharedPreferences.create(
            context.applicationContext,
            "CREDENTIALS_PRIVATE_KEY",
            masterKey,
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
        )
    }

    /**
     * Passing null as privateKey removes the entry, since putString with a null value acts as
     * remove.
     */
    fun storePrivateKey(credentialId : String, privateKey: String?) {
        sharedPreferences.edit().apply {
            putString(credentialId, privateKey)
        }.apply()
    }

    fun deletePrivateKey(credentialId: String) {
        sharedPreferences.edit {
            remove(credentialId)
        }
    }

    fun getPrivateKey(credentialId : String): String? {
        return sharedPreferences.getString(credentialId, null)
    }

    companion object {
        const val KEY_ALIAS = "credentials_private_key_preferences"
    }
}
