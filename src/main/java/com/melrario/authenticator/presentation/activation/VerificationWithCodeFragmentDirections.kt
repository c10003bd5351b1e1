/*
 * Builds the NavDirections that the verification-with-code screen uses to move either to the
 * setup-security-key screen or to the choose-security-key screen. Each private data class pairs an
 * action id from R.id with an arguments Bundle that is rebuilt each time it is read. The holder's
 * constructor and both classes are private, so the companion factories are the way to obtain them.
 * The choose action stores its two typed arguments as Parcelable or Serializable, depending on
 * each class, and throws UnsupportedOperationException for any other type.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melrario.authenticator.R
import java.io.Serializable

class VerificationWithCodeFragmentDirections private constructor() {
    private data class ActionVerificationWithCodeFragmentToSetupSecurityKeyFragment(
        val token: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_verificationWithCodeFragment_to_setupSecurityKeyFragment

        /**
         * The getter creates a new Bundle on every access, so changes a caller makes to one
         * returned Bundle do not show up in later reads.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("token", this.token)
            return result
        }
    }

    private data class ActionVerificationWithCodeFragmentToChooseSecurityKeyFragment(
        val token: String,
        val linkType: SecurityKeyActivationLinkType,
        val securityKeyActivationType: SecurityKeyActivationType
    ) : NavDirections {
        override val actionId: Int = R.id.action_verificationWithCodeFragment_to_chooseSecurityKeyFragment

        override val arguments: Bundle get() {
            val result = Bundle()
            result.putString("token", this.token)
            // This is the same per-class check used in VerificationWithCodeFragmentArgs.toBundle;
            // the keys "token", "linkType" and "securityKeyActivationType" must match the argument
            // names the receiving screen reads.
            if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
                result.putParcelable("linkType", this.linkType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
                result.putSerializable("linkType", this.linkType as Serializable)
            } else {
                throw UnsupportedOperationException("${(SecurityKeyActivationLinkType::class.java.name)} must implement Parcelable or Serializable or must be an Enum.")
            }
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
    }

    companion object {
        /**
         * Only the NavDirections interface is exposed to callers, and the token is stored as
         * given, with no check on its content.
         */
        fun actionVerificationWithCodeFragmentToSetupSecurityKeyFragment(token: String):
                NavDirections = ActionVerificationWithCodeFragmentToSetupSecurityKeyFragment(token)

        /**
         * The values are only held in the data class and become a Bundle when arguments is read,
         * so an unsupported argument type fails at that read, not in this call.
         */
        fun actionVerificationWithCodeFragmentToChooseSecurityKeyFragment(
            token: String,
            linkType: SecurityKeyActivationLinkType,
            securityKeyActivationType: SecurityKeyActivationType
        ): NavDirections = ActionVerificationWithCodeFragmentToChooseSecurityKeyFragment(token,
                linkType, securityKeyActivationType)
    }
}
