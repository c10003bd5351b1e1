/*
 * Builds the navigation targets that leave the phone verification bottom sheet, using the Jetpack
 * Navigation NavDirections type. One target carries no data. The other packs a token, a link type
 * and an activation type into a Bundle. The Bundle is built each time its arguments are read, and
 * each enum-like value is stored by whichever of Parcelable or Serializable its class implements.
 */
package com.melrario.authenticator.presentation.phoneVerification

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.melrario.authenticator.R
import com.melrario.authenticator.presentation.activation.SecurityKeyActivationLinkType
import com.melrario.authenticator.presentation.activation.SecurityKeyActivationType
import java.io.Serializable

/**
 * The private constructor means callers use only the companion factories.
 */
class PhoneVerificationBottomSheetDirections private constructor() {
  private data class ActionPhoneVerificationDialogToChooseSecurityKeyFragment(
    val token: String,
    val linkType: SecurityKeyActivationLinkType,
    val securityKeyActivationType: SecurityKeyActivationType
  ) : NavDirections {
    public override val actionId: Int = R.id.action_phoneVerificationDialog_to_chooseSecurityKeyFragment

    public override val arguments: Bundle
      /**
       * A new Bundle is built on each read, so later reads do not share state.
       */
      @Suppress("CAST_NEVER_SUCCEEDS")
      get() {
        val result = Bundle()
        result.putString("token", this.token)
        // Parcelable is checked first, so a type that implements both interfaces is stored as
        // Parcelable. A Kotlin enum implements Serializable, so it takes the second branch.
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
          result.putParcelable("linkType", this.linkType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
          result.putSerializable("linkType", this.linkType as Serializable)
        } else {
          // This fails when the arguments are read, not when the directions object is created.
          throw UnsupportedOperationException(SecurityKeyActivationLinkType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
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
    /**
     * This action only navigates and has an empty argument set.
     */
    public fun toSecurityKeyTypeFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.toSecurityKeyTypeFragment)

    public fun actionPhoneVerificationDialogToChooseSecurityKeyFragment(
      token: String,
      linkType: SecurityKeyActivationLinkType,
      securityKeyActivationType: SecurityKeyActivationType
    ): NavDirections = ActionPhoneVerificationDialogToChooseSecurityKeyFragment(token, linkType, securityKeyActivationType)
  }
}
