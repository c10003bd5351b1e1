/*
 * Moves the single required navigation argument, securityKeyActivationType, between this holder
 * and either a Bundle or a SavedStateHandle under one fixed key. Both writers store the value as
 * Parcelable when its type implements Parcelable, otherwise as Serializable, and throw
 * UnsupportedOperationException for any other type. Both readers check the same rule, then cast
 * the stored value back. They throw IllegalArgumentException when the key is absent or holds null,
 * because the argument has no default. The key string must stay identical across all four methods
 * or round trips fail.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * Because this is a data class, equality and hashCode depend only on the one field, so two args
 * holding the same activation type compare equal.
 */
data class CreateProfileFragmentArgs(
    val securityKeyActivationType: SecurityKeyActivationType
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // Parcelable is tested first, so a type implementing both interfaces is stored with
        // putParcelable. A Java enum is Serializable and takes the second branch unless it also
        // implements Parcelable.
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
            result.putParcelable("securityKeyActivationType", this.securityKeyActivationType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
            result.putSerializable("securityKeyActivationType", this.securityKeyActivationType as Serializable)
        } else {
            throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    /**
     * Uses the same type rule as toBundle, but calls set on the handle instead of a typed put.
     */
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
            result.set("securityKeyActivationType", this.securityKeyActivationType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
            result.set("securityKeyActivationType", this.securityKeyActivationType as Serializable)
        } else {
            throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): CreateProfileFragmentArgs {
            // Sets the class loader before any value is read, so unparcelling a value whose class
            // belongs to the app can find that class.
            bundle.setClassLoader(CreateProfileFragmentArgs::class.java.getClassLoader())
            val securityKeyActivationType : SecurityKeyActivationType?
            if (bundle.containsKey("securityKeyActivationType")) {
                if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java) || Serializable::class.java.isAssignableFrom(
                        SecurityKeyActivationType::class.java)) {
                        // Reads the value untyped and casts it. A null passes the cast and is
                        // rejected just below. A non-null value of another type throws
                        // ClassCastException.
                        securityKeyActivationType =
                        bundle["securityKeyActivationType"] as SecurityKeyActivationType?
                    if (null == securityKeyActivationType) {
                        throw IllegalArgumentException("Argument \"securityKeyActivationType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                // A missing key is an error rather than a fallback, since no default exists.
                throw IllegalArgumentException("Required argument \"securityKeyActivationType\" is missing and does not have an android:defaultValue")
            }
            return CreateProfileFragmentArgs(securityKeyActivationType)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CreateProfileFragmentArgs {
            val securityKeyActivationType : SecurityKeyActivationType?
            if (savedStateHandle.contains("securityKeyActivationType")) {
                    if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java) || Serializable::class.java.isAssignableFrom(
                            SecurityKeyActivationType::class.java)) {
                        // The same nullable cast as in fromBundle, applied to the untyped value
                        // held by the handle.
                        securityKeyActivationType =
                            savedStateHandle.get<Any?>("securityKeyActivationType") as SecurityKeyActivationType?
                        if (null == securityKeyActivationType) {
                            throw IllegalArgumentException("Argument \"securityKeyActivationType\" is marked as non-null but was passed a null value")
                        }
                    } else {
                        throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }
            } else {
                throw IllegalArgumentException("Required argument \"securityKeyActivationType\" is missing and does not have an android:defaultValue")
            }
            return CreateProfileFragmentArgs(securityKeyActivationType)
        }
    }
}
