/*
 * Holds three navigation arguments for a fragment and converts them to and from a Bundle or a
 * SavedStateHandle, using each field's name as its key. The two writer methods store every field,
 * and the two companion readers read the same keys back and throw IllegalArgumentException when a
 * key is absent, so key strings must match on both sides. securityKeyId must be present and
 * non-null. credentialId may be null, but its key must still exist. showRpAndUsername is a
 * required boolean.
 */
package com.melrario.authenticator.presentation.credentialActivities

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class CredentialActivitiesFragmentArgs(
    val securityKeyId: String,
    val credentialId: String?,
    val showRpAndUsername: Boolean
) : NavArgs {

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val __result = Bundle()
        __result.putString("securityKeyId", this.securityKeyId)
        // credentialId is stored even when null, so the key exists and fromBundle reads it back as
        // null instead of rejecting it as missing.
        __result.putString("credentialId", this.credentialId)
        __result.putBoolean("showRpAndUsername", this.showRpAndUsername)
        return __result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val __result = SavedStateHandle()
        __result["securityKeyId"] = this.securityKeyId
        // Storing null still creates the key, so fromSavedStateHandle's contains check passes for
        // a null credentialId.
        __result["credentialId"] = this.credentialId
        __result["showRpAndUsername"] = this.showRpAndUsername
        return __result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CredentialActivitiesFragmentArgs {
            // Sets the loader before any get call, so values are unparcelled with this class's
            // class loader.
            bundle.classLoader = CredentialActivitiesFragmentArgs::class.java.classLoader
            val __securityKeyId : String?
            if (bundle.containsKey("securityKeyId")) {
                __securityKeyId = bundle.getString("securityKeyId")
                // A key that is present but holds null is rejected, because the field is a
                // non-null String.
                if (__securityKeyId == null) {
                    throw IllegalArgumentException("Argument \"securityKeyId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"securityKeyId\" is missing and does not have an android:defaultValue")
            }
            val __credentialId : String?
            if (bundle.containsKey("credentialId")) {
                // Null is accepted here; only a missing key is an error for credentialId.
                __credentialId = bundle.getString("credentialId")
            } else {
                throw IllegalArgumentException("Required argument \"credentialId\" is missing and does not have an android:defaultValue")
            }
            val __showRpAndUsername : Boolean
            if (bundle.containsKey("showRpAndUsername")) {
                // getBoolean returns a primitive, so no null check is needed once the key's
                // presence is confirmed.
                __showRpAndUsername = bundle.getBoolean("showRpAndUsername")
            } else {
                throw IllegalArgumentException("Required argument \"showRpAndUsername\" is missing and does not have an android:defaultValue")
            }
            // By this point both checks have passed, so __securityKeyId is smart-cast to String
            // for the non-null constructor parameter.
            return CredentialActivitiesFragmentArgs(__securityKeyId, __credentialId, __showRpAndUsername)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
                CredentialActivitiesFragmentArgs {
            val __securityKeyId : String?
            if (savedStateHandle.contains("securityKeyId")) {
                __securityKeyId = savedStateHandle["securityKeyId"]
                if (__securityKeyId == null) {
                    throw IllegalArgumentException("Argument \"securityKeyId\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"securityKeyId\" is missing and does not have an android:defaultValue")
            }
            val __credentialId : String?
            if (savedStateHandle.contains("credentialId")) {
                __credentialId = savedStateHandle["credentialId"]
            } else {
                throw IllegalArgumentException("Required argument \"credentialId\" is missing and does not have an android:defaultValue")
            }
            // Declared nullable because a SavedStateHandle lookup can return null, unlike
            // Bundle.getBoolean, so an explicit null check follows.
            val __showRpAndUsername : Boolean?
            if (savedStateHandle.contains("showRpAndUsername")) {
                __showRpAndUsername = savedStateHandle["showRpAndUsername"]
                if (__showRpAndUsername == null) {
                    // Example: a handle mapping "showRpAndUsername" to null passes contains() but
                    // fails here.
                    throw IllegalArgumentException("Argument \"showRpAndUsername\" of type boolean does not support null values")
                }
            } else {
                throw IllegalArgumentException("Required argument \"showRpAndUsername\" is missing and does not have an android:defaultValue")
            }
            return CredentialActivitiesFragmentArgs(__securityKeyId, __credentialId,
                    __showRpAndUsername)
        }
    }
}
