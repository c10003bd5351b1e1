/*
 * Builds the NavDirections for moving from the profile-creation screen to email verification. The
 * companion factory wraps an email address, first and last names and the activation type in a
 * private data class. That class pairs a navigation action id with an arguments getter that builds
 * a new Bundle on every read. The activation type follows the same Parcelable-then-Serializable
 * rule as CreateProfileFragmentArgs.toBundle. An unsupported type therefore fails only when
 * arguments is read, not when the directions object is created.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melrario.authenticator.R
import java.io.Serializable

/**
 * The private constructor blocks instances, so callers use only the companion factory.
 */
class CreateProfileFragmentDirections private constructor() {
    private data class ActionCreateProfileFragmentToEmailVerificationFragment(
        val emailAddress: String,
        val firstName: String,
        val lastName: String,
        val securityKeyActivationType: SecurityKeyActivationType,
    ) : NavDirections {
        override val actionId = R.id.action_createProfileFragment_to_emailVerificationFragment

        /**
         * The bundle keys must match the names the destination reads its arguments by.
         */
        override val arguments: Bundle
            @SuppressWarnings("CheckResult")
            get() {
                val result = Bundle()
                result.putString("emailAddress", this.emailAddress)
                result.putString("firstName", this.firstName)
                result.putString("lastName", this.lastName)
                if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
                    result.putParcelable("securityKeyActivationType", this.securityKeyActivationType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
                    result.putSerializable("securityKeyActivationType", this.securityKeyActivationType as Serializable)
                } else {
                    throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        /**
         * Returns the NavDirections interface type, which keeps the private implementing class
         * hidden from callers.
         */
        fun actionCreateProfileFragmentToEmailVerificationFragment(
            emailAddress: String,
            firstName: String,
            lastName: String,
            securityKeyActivationType: SecurityKeyActivationType,
        ): NavDirections = ActionCreateProfileFragmentToEmailVerificationFragment(emailAddress,
            firstName, lastName, securityKeyActivationType)
    }
}
