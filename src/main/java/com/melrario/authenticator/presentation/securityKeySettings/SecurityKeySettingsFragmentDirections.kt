/*
 * Builds the navigation actions that leave the security-key settings screen. Each private data
 * class pairs a fixed action id with its argument values and builds a new Bundle each time
 * arguments is read. The companion factories, the only way to create them, return them typed as
 * NavDirections, and the private constructor keeps the outer class from being instantiated.
 */
package com.melrario.authenticator.presentation.securityKeySettings

import android.os.Bundle
import androidx.navigation.NavDirections
import com.melrario.authenticator.R

class SecurityKeySettingsFragmentDirections private constructor() {
  private data class ActionSecurityKeySettingsFragmentToCredentialActivitiesFragment(
    val securityKeyId: String,
    val credentialId: String?,
    val showRpAndUsername: Boolean
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_securityKeySettingsFragment_to_credentialActivitiesFragment

    /**
     * credentialId may be null and is then stored as null under its key, so the key is always
     * present.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("securityKeyId", this.securityKeyId)
        result.putString("credentialId", this.credentialId)
        result.putBoolean("showRpAndUsername", this.showRpAndUsername)
        return result
      }
  }

  /**
   * Unlike the credential action, securityKeyId is nullable here and in the plans action.
   */
  private data class ActionSecurityKeySettingsFragmentToSkinPickerFragment(
    val securityKeyId: String?,
    val selectedSkin: Int,
    val shouldShowTitle: Boolean
  ) : NavDirections {
    override val actionId: Int = R.id.action_securityKeySettingsFragment_to_skinPickerFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("securityKeyId", this.securityKeyId)
        result.putInt("selectedSkin", this.selectedSkin)
        result.putBoolean("shouldShowTitle", this.shouldShowTitle)
        return result
      }
  }

  /**
   * Because these are data classes, two instances built from equal values compare equal; for
   * example, ("k1", 2) equals another ("k1", 2).
   */
  private data class ActionSecurityKeySettingsFragmentToSubscriptionPlansFragment(
    val securityKeyId: String?,
    val currentPlan: Int
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_securityKeySettingsFragment_to_subscriptionPlansFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("securityKeyId", this.securityKeyId)
        result.putInt("currentPlan", this.currentPlan)
        return result
      }
  }

  companion object {
    /**
     * Each factory passes its parameters unchanged, in order, to the matching private constructor.
     */
    fun actionSecurityKeySettingsFragmentToCredentialActivitiesFragment(
      securityKeyId: String,
      credentialId: String?,
      showRpAndUsername: Boolean
    ): NavDirections =
        ActionSecurityKeySettingsFragmentToCredentialActivitiesFragment(securityKeyId,
        credentialId, showRpAndUsername)

    fun actionSecurityKeySettingsFragmentToSubscriptionPlansFragment(
      securityKeyId: String?,
      currentPlan: Int
    ): NavDirections = ActionSecurityKeySettingsFragmentToSubscriptionPlansFragment(securityKeyId,
        currentPlan)

    fun actionSecurityKeySettingsFragmentToSkinPickerFragment(
      securityKeyId: String?,
      selectedSkin: Int,
      shouldShowTitle: Boolean
    ): NavDirections = ActionSecurityKeySettingsFragmentToSkinPickerFragment(securityKeyId,
        selectedSkin, shouldShowTitle)
  }
}
