/*
 * Converts the two navigation arguments of the verification-with-code screen, an email address and
 * a SecurityKeyActivationType, between a typed data class and either a Bundle or a
 * SavedStateHandle. toBundle and toSavedStateHandle write both values under the keys
 * "emailAddress" and "securityKeyActivationType", and fromBundle and fromSavedStateHandle read
 * those same keys back, so the key strings must stay identical across all four methods. The
 * activation type is stored as Parcelable if its class implements Parcelable, otherwise as
 * Serializable, and any other class throws UnsupportedOperationException. Reading throws
 * IllegalArgumentException when either key is absent or holds null.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class VerificationWithCodeFragmentArgs(
    val emailAddress: String,
    val securityKeyActivationType: SecurityKeyActivationType
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("emailAddress", this.emailAddress)
        // The check runs on the class, not on the value, so every instance takes the same branch;
        // Parcelable is tested first, so a type implementing both interfaces is stored as
        // Parcelable.
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
            result.putParcelable("securityKeyActivationType", this.securityKeyActivationType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
            result.putSerializable("securityKeyActivationType",
                    this.securityKeyActivationType as Serializable)
        } else {
            throw UnsupportedOperationException("${(SecurityKeyActivationType::class.java.name)} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Mirrors toBundle with the same keys and the same branch order, so a handle built here can be
     * read back by fromSavedStateHandle.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("emailAddress", this.emailAddress)
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
            result.set("securityKeyActivationType", this.securityKeyActivationType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
            result.set("securityKeyActivationType", this.securityKeyActivationType as Serializable)
        } else {
            throw UnsupportedOperationException("${(SecurityKeyActivationType::class.java.name)} must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerificationWithCodeFragmentArgs {
            // Setting the class loader before any read lets the bundle unparcel the activation
            // type using this app's classes.
            bundle.classLoader = VerificationWithCodeFragmentArgs::class.java.classLoader
            val __emailAddress : String?
            if (bundle.containsKey("emailAddress")) {
                __emailAddress = bundle.getString("emailAddress")
                if (__emailAddress == null) {
                    throw IllegalArgumentException("Argument \"emailAddress\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"emailAddress\" is missing and does not have an android:defaultValue")
            }
            val __securityKeyActivationType : SecurityKeyActivationType?
            if (bundle.containsKey("securityKeyActivationType")) {
                // This repeats the writers' class check, so a type that could never have been
                // stored fails here with the same UnsupportedOperationException.
                if (!Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java) && !Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
                    throw UnsupportedOperationException("${(SecurityKeyActivationType::class.java.name)} must implement Parcelable or Serializable or must be an Enum.")
                }
                // bundle.get returns whatever object is under the key; the cast to the nullable
                // type lets a stored null reach the explicit check below, while an object of
                // another type throws ClassCastException at the cast.
                __securityKeyActivationType = bundle.get("securityKeyActivationType") as SecurityKeyActivationType?
                if (__securityKeyActivationType == null) {
                    throw IllegalArgumentException("Argument \"securityKeyActivationType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"securityKeyActivationType\" is missing and does not have an android:defaultValue")
            }
            // Both locals are smart-cast to non-null here, because every path that would leave
            // either one null throws above.
            return VerificationWithCodeFragmentArgs(__emailAddress, __securityKeyActivationType)}

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): VerificationWithCodeFragmentArgs {
            val __emailAddress : String?
            if (savedStateHandle.contains("emailAddress")) {
                __emailAddress = savedStateHandle["emailAddress"]
                if (__emailAddress == null) {
                    throw IllegalArgumentException("Argument \"emailAddress\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"emailAddress\" is missing and does not have an android:defaultValue")
            }
            val __securityKeyActivationType : SecurityKeyActivationType?
            if (savedStateHandle.contains("securityKeyActivationType")) {
                if (!Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java) && !Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
                    throw UnsupportedOperationException("${(SecurityKeyActivationType::class.java.name)} must implement Parcelable or Serializable or must be an Enum.")
                }
                __securityKeyActivationType = savedStateHandle["securityKeyActivationType"]
                if (__securityKeyActivationType == null) {
                    throw IllegalArgumentException("Argument \"securityKeyActivationType\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"securityKeyActivationType\" is missing and does not have an android:defaultValue")
            }
            return VerificationWithCodeFragmentArgs(__emailAddress, __securityKeyActivationType)}
    }
}
