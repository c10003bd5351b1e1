/*
 * Builds the navigation directions that lead from the security-key setup screen to three
 * destinations. Each companion factory wraps its values in a private data class. That class's
 * actionId names the navigation action, and its arguments getter packs the fields into a Bundle
 * under fixed string keys. The destination must read those keys back with the same names and
 * types. Because these are data classes, two directions holding equal values compare equal.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melrario.authenticator.R
import java.io.Serializable

/**
 * The private constructor prevents instances, so callers only use the companion factories.
 */
class SetupSecurityKeyFragmentDirections private constructor() {
  companion object {
    fun actionSetupSecurityKeyFragmentToSubscriptionPlansFragment(securityKeyId: String?,
        currentPlan: Int): NavDirections = ActionSetupSecurityKeyFragmentToSubscriptionPlansFragment(securityKeyId, currentPlan)

    fun actionSetupSecurityKeyFragmentToCongratulationsFragment(securityKeyActivationType:
        SecurityKeyActivationType, planName: String?): NavDirections =
        ActionSetupSecurityKeyFragmentToCongratulationsFragment(securityKeyActivationType, planName)

    fun actionSetupSecurityKeyFragmentToSkinPickerFragment(securityKeyId: String?, selectedSkin:
        Int, shouldShowTitle: Boolean): NavDirections =
        ActionSetupSecurityKeyFragmentToSkinPickerFragment(securityKeyId, selectedSkin, shouldShowTitle)
  }

  private data class ActionSetupSecurityKeyFragmentToSubscriptionPlansFragment(
    val securityKeyId: String?,
    val currentPlan: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_setupSecurityKeyFragment_to_subscriptionPlansFragment

    /**
     * The getter builds a new Bundle on every read, and a null securityKeyId is stored as a null
     * string under its key.
     */
    override val arguments: Bundle
      get() = Bundle().apply {
        putString("securityKeyId", this@ActionSetupSecurityKeyFragmentToSubscriptionPlansFragment.securityKeyId)
        putInt("currentPlan", this@ActionSetupSecurityKeyFragmentToSubscriptionPlansFragment.currentPlan)
      }
  }

  private data class ActionSetupSecurityKeyFragmentToCongratulationsFragment(
    val securityKeyActivationType: SecurityKeyActivationType,
    val planName: String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_setupSecurityKeyFragment_to_congratulationsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Decides at runtime how to store the activation type: Parcelable is checked first, so it
        // wins when the class implements both interfaces. Enums are Serializable, so an enum goes
        // to the second branch.
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
          result.putParcelable("securityKeyActivationType",
              this@ActionSetupSecurityKeyFragmentToCongratulationsFragment.securityKeyActivationType
              as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java))
            {
          result.putSerializable("securityKeyActivationType",
              this@ActionSetupSecurityKeyFragmentToCongratulationsFragment.securityKeyActivationType
              as Serializable)
        } else {
          // Reached only when the type is neither Parcelable nor Serializable, and it fails when
          // arguments is read rather than when the factory builds the object.
          throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // planName may be null and is stored as is.
        result.putString("planName",
            this@ActionSetupSecurityKeyFragmentToCongratulationsFragment.planName)
        return result
      }
  }

  private data class ActionSetupSecurityKeyFragmentToSkinPickerFragment(
    val securityKeyId: String?,
    val selectedSkin: Int,
    val shouldShowTitle: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_setupSecurityKeyFragment_to_skinPickerFragment

    override val arguments: Bundle
      get() = Bundle().apply {
        // These keys must match the ones the skin picker reads.
        putString("securityKeyId", this@ActionSetupSecurityKeyFragmentToSkinPickerFragment.securityKeyId)
        putInt("selectedSkin", this@ActionSetupSecurityKeyFragmentToSkinPickerFragment.selectedSkin)
        putBoolean("shouldShowTitle",
            this@ActionSetupSecurityKeyFragmentToSkinPickerFragment.shouldShowTitle)
      }
  }
}
