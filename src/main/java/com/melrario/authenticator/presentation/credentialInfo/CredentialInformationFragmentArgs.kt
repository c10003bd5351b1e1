/*
 * Carries a security key id and a credential id between navigation destinations. It converts them
 * to and from a Bundle and a SavedStateHandle under the keys "securityKeyId" and "credentialId".
 * The writers and readers must use identical keys, so that a round trip yields an equal data class
 * instance. Both readers treat each argument as required and non-null, and throw
 * IllegalArgumentException otherwise.
 */
package com.melrario.authenticator.presentation.credentialInfo

import android.os.Bundle

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class CredentialInformationFragmentArgs(
    val securityKeyId: String,
    val credentialId: String
) : NavArgs {
    /**
     * Ids "a" and "b" give a Bundle holding securityKeyId="a" and credentialId="b", which
     * fromBundle reads back into an equal instance.
     */
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putString("securityKeyId", this.securityKeyId)
        __result.putString("credentialId", this.credentialId)
        return __result
    }

    /**
     * Uses the same keys that fromSavedStateHandle checks, so the handle can be read back without
     * loss.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result["securityKeyId"] = this.securityKeyId
        __result["credentialId"] = this.credentialId
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CredentialInformationFragmentArgs {
            // Sets the class loader before any read, so the bundle's contents are unparcelled with
            // this class's loader.
            bundle.classLoader = CredentialInformationFragmentArgs::class.java.classLoader
            // Checks containsKey first because getString returns null both for an absent key and
            // for a stored null, and each case needs its own message.
            val __securityKeyId : String?
            if (bundle.containsKey("securityKeyId")) {
                __securityKeyId = bundle.getString("securityKeyId")
                if (__securityKeyId == null) {
                    throw IllegalArgumentException("Argument \"securityKeyId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"securityKeyId\" is missing and does not have an android:defaultValue")
            }
            val __credentialId : String?
            if (bundle.containsKey("credentialId")) {
                __credentialId = bundle.getString("credentialId")
                if (__credentialId == null) {
                    throw IllegalArgumentException("Argument \"credentialId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"credentialId\" is missing and does not have an android:defaultValue")
            }
            // Both values passed their null checks above, so smart casts let them be passed as
            // non-null String.
            return CredentialInformationFragmentArgs(__securityKeyId,
                    __credentialId)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CredentialInformationFragmentArgs {
            // Checks contains first for the same reason as in fromBundle, since the indexed get
            // gives null for a missing key too.
            val __securityKeyId : String?
            if (savedStateHandle.contains("securityKeyId")) {
                __securityKeyId = savedStateHandle["securityKeyId"]
                if (__securityKeyId == null) {
                    throw IllegalArgumentException("Argument \"securityKeyId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw
                        IllegalArgumentException("Required argument \"securityKeyId\" is missing and does not have an android:defaultValue")
            }
            val __credentialId : String?
            if (savedStateHandle.contains("credentialId")) {
                __credentialId = savedStateHandle["credentialId"]
                if (__credentialId == null) {
                    throw IllegalArgumentException("Argument \"credentialId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw
                        IllegalArgumentException("Required argument \"credentialId\" is missing and does not have an android:defaultValue")
            }
            // securityKeyId is checked first, so when both arguments are missing only the
            // securityKeyId error is thrown.
            return CredentialInformationFragmentArgs(__securityKeyId,
                    __credentialId)
        }
    }
}
