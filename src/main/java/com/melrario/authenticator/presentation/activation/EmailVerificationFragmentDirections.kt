/*
 * Builds the navigation action from the email verification screen to the verification-with-code
 * screen. The companion factory wraps an email address and an activation type in a private
 * NavDirections. Its actionId names the navigation resource, and its arguments getter packs both
 * values into a new Bundle on each access, using the same Parcelable-then-Serializable rule as
 * EmailVerificationFragmentArgs. No first or last name travels with this action.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.melrario.authenticator.R
import java.io.Serializable

/**
 * The private constructor leaves the companion factory as the only way to get this action.
 */
class EmailVerificationFragmentDirections private constructor() {
  private data class ActionEmailVerificationFragmentToVerificationWithCodeFragment(
    val emailAddress: String,
    val securityKeyActivationType: SecurityKeyActivationType
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_emailVerificationFragment_to_verificationWithCodeFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("emailAddress", this.emailAddress)
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
          result.putParcelable("securityKeyActivationType",
              this.securityKeyActivationType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
          result.putSerializable("securityKeyActivationType",
              this.securityKeyActivationType as Serializable)
        } else {
          throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun actionEmailVerificationFragmentToVerificationWithCodeFragment(
      emailAddress: String,
      securityKeyActivationType: SecurityKeyActivationType
    ): NavDirections =
        ActionEmailVerificationFragmentToVerificationWithCodeFragment(emailAddress,
        securityKeyActivationType)
  }
}
