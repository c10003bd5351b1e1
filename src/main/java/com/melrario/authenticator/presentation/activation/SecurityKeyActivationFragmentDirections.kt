/*
 * Builds the navigation action that goes from the activation screen to the congratulations screen.
 * The outer constructor and the action class are both private, so the companion factory is the
 * only way to get one, and it returns the action typed as NavDirections.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melrario.authenticator.R
import java.io.Serializable

class SecurityKeyActivationFragmentDirections private constructor() {
  private data class ActionActivationOneSecurityKeyFromListFragmentToCongratulationsFragment(
    val securityKeyActivationType: SecurityKeyActivationType,
    val planName: String?
  ) : NavDirections {
    /**
     * This resource id selects the navigation graph action and, through it, the destination.
     */
    override val actionId: Int =
        R.id.action_activationOneSecurityKeyFromListFragment_to_congratulationsFragment

    /**
     * The getter builds a new Bundle on each read instead of caching one.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        // An enum is Serializable, so this normally falls to putSerializable.
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
          result.putParcelable("securityKeyActivationType",
              this.securityKeyActivationType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)
            ) {
          result.putSerializable("securityKeyActivationType",
              this.securityKeyActivationType as Serializable)
        } else {
          throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // putString accepts null, so a null planName still leaves the key present, holding a null
        // value.
        result.putString("planName", this.planName)
        return result
      }
  }

  companion object {
    fun actionActivationOneSecurityKeyFromListFragmentToCongratulationsFragment(
      securityKeyActivationType: SecurityKeyActivationType,
      planName: String?
    ): NavDirections =
        ActionActivationOneSecurityKeyFromListFragmentToCongratulationsFragment(securityKeyActivationType,
            planName)
  }
}
