/*
 * Builds the navigation actions that leave the choose-security-key screen. Each companion factory
 * wraps its arguments in a private data class that implements NavDirections and hands it back as
 * that interface. The navigation controller then reads the action id and the argument Bundle. The
 * Bundle keys here must match the argument names the destination screens read back.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melrario.authenticator.R
import com.melrario.authenticator.model.OneSecurityKeyParcelModel
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated, so it is reached only through its
 * companion factories.
 */
class ChooseSecurityKeyFragmentDirections private constructor() {
    /**
     * Being a data class gives two directions with equal arguments equal equals and hashCode
     * results.
     */
    private data class ActionChooseSecurityKeyFragmentToSecurityKeyActivationFragment(
        val oneTokenParcel: OneSecurityKeyParcelModel,
        val securityKeyActivationType: SecurityKeyActivationType,
        val linkType: SecurityKeyActivationLinkType
    ) : NavDirections {
        override val actionId: Int = R.id.action_chooseSecurityKeyFragment_to_securityKeyActivationFragment

        /**
         * A fresh Bundle is built on every read of this property. If an argument type is neither
         * Parcelable nor Serializable, the exception is thrown here, when the arguments are read,
         * and not when the direction is created.
         */
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The Parcelable check runs first, so a type that implements both Parcelable and
                // Serializable is stored with putParcelable. The check uses the declared class, so
                // all instances of it take the same branch.
                if (Parcelable::class.java.isAssignableFrom(OneSecurityKeyParcelModel::class.java)) {
                    result.putParcelable("oneTokenParcel", this.oneTokenParcel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(OneSecurityKeyParcelModel::class.java)) {
                    result.putSerializable("oneTokenParcel", this.oneTokenParcel as Serializable)
                } else {
                    throw UnsupportedOperationException(OneSecurityKeyParcelModel::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // An enum class that does not implement Parcelable lands in the Serializable
                // branch, because every Java enum is Serializable. That is why the error message
                // treats enums as allowed.
                if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
                    result.putParcelable("securityKeyActivationType", this.securityKeyActivationType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
                    result.putSerializable("securityKeyActivationType", this.securityKeyActivationType as
                            Serializable)
                } else {
                    throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
                    result.putParcelable("linkType", this.linkType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
                    result.putSerializable("linkType", this.linkType as Serializable)
                } else {
                    throw UnsupportedOperationException(SecurityKeyActivationLinkType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ActionChooseSecurityKeyFragmentToCongratulationsFragment(
        val securityKeyActivationType: SecurityKeyActivationType,
        val planName: String?
    ) : NavDirections {
        /**
         * This is the destination id the controller navigates with when this direction is used.
         */
        override val actionId: Int = R.id.action_chooseSecurityKeyFragment_to_congratulationsFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
                    result.putParcelable("securityKeyActivationType", this.securityKeyActivationType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
                    result.putSerializable("securityKeyActivationType", this.securityKeyActivationType as
                            Serializable)
                } else {
                    throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A null planName is still written under the key, as a null value, so the key is
                // always present in the Bundle.
                result.putString("planName", this.planName)
                return result
            }
    }

    /**
     * Only a non-null token string is carried, stored with putString under the key token.
     */
    private data class ActionChooseSecurityKeyFragmentToSetupSecurityKeyFragment(
        val token: String
    ) : NavDirections {
        override val actionId: Int = R.id.action_chooseSecurityKeyFragment_to_setupSecurityKeyFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("token", this.token)
                return result
            }
    }
    /**
     * Each factory returns the NavDirections interface, so callers never see the private data
     * classes and only pick which action to build.
     */
    companion object {
        fun actionChooseSecurityKeyFragmentToSecurityKeyActivationFragment(
            oneTokenParcel: OneSecurityKeyParcelModel,
            securityKeyActivationType: SecurityKeyActivationType,
            linkType: SecurityKeyActivationLinkType
        ): NavDirections = ActionChooseSecurityKeyFragmentToSecurityKeyActivationFragment(oneTokenParcel,
                securityKeyActivationType, linkType)

        fun actionChooseSecurityKeyFragmentToCongratulationsFragment(
            securityKeyActivationType: SecurityKeyActivationType,
            planName: String?
        ): NavDirections = ActionChooseSecurityKeyFragmentToCongratulationsFragment(securityKeyActivationType,
                planName)

        /**
         * For example, passing a token string here gives a direction whose arguments Bundle holds
         * that one string under the key token.
         */
        fun actionChooseSecurityKeyFragmentToSetupSecurityKeyFragment(token: String): NavDirections =
                ActionChooseSecurityKeyFragmentToSetupSecurityKeyFragment(token)
    }
}
