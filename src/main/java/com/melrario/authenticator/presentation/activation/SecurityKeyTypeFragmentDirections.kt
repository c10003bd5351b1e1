/*
 * Builds the navigation actions that leave the security key type screen. One goes to the profile
 * screen carrying a SecurityKeyActivationType, and one goes to the QR scanner with no arguments.
 * The private constructor leaves the companion functions as the only way to get them.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.melrario.authenticator.R

import java.io.Serializable

class SecurityKeyTypeFragmentDirections private constructor() {
    private data class ActionSecurityKeyTypeFragmentToCreateProfileFragment(
        val securityKeyActivationType: SecurityKeyActivationType
    ) : NavDirections {
        override val actionId: Int = R.id.action_securityKeyTypeFragment_to_createProfileFragment

        @Suppress("CAST_NEVER_SUCCEEDS")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The Bundle key must match the argument name the destination reads. Parcelable is
                // tried before Serializable, so a type implementing both is stored as Parcelable.
                if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
                    result.putParcelable("securityKeyActivationType", this.securityKeyActivationType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
                    result.putSerializable("securityKeyActivationType", this.securityKeyActivationType as Serializable)
                } else {
                    // Reached only if the type implements neither interface. The error surfaces
                    // when arguments is read, not when the action is created.
                    throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }

                return result
            }
    }

    companion object {
        fun actionSecurityKeyTypeFragmentToCreateProfileFragment(securityKeyActivationType: SecurityKeyActivationType): NavDirections = ActionSecurityKeyTypeFragmentToCreateProfileFragment(securityKeyActivationType)

        fun actionSecurityKeyTypeFragmentToScanQRFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_securityKeyTypeFragment_to_scanQRFragment)
    }
}
