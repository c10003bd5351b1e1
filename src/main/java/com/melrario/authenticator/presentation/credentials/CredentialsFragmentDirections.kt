/*
 * Builds the NavDirections for the two actions leaving the credentials screen. Each pairs an
 * action id from R with a Bundle of its arguments. The data classes are private, so callers can
 * only get them through the companion functions, which return them as plain NavDirections.
 * Data-class equality means two directions with the same arguments compare equal.
 */
package com.melrario.authenticator.presentation.credentials

import android.os.Bundle
import androidx.navigation.NavDirections
import com.melrario.authenticator.R

class CredentialsFragmentDirections private constructor() {
  private data class ActionCredentialsFragmentToCredentialInformationFragment(
    val securityKeyId: String,
    val credentialId: String
  ) : NavDirections {
    override val actionId: Int = R.id.action_credentialsFragment_to_credentialInformationFragment

    /**
     * A fresh Bundle is built on each read, so changes made to one copy do not carry over to the
     * next.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("securityKeyId", this.securityKeyId)
        result.putString("credentialId", this.credentialId)
        return result
      }
  }

  private data class ActionCredentialsFragmentToSecurityKeySettingsFragment(
    val securityKeyId: String,
    val shouldNavigateToPlans: Boolean = false
  ) : NavDirections {
    override val actionId: Int = R.id.action_credentialsFragment_to_securityKeySettingsFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("securityKeyId", this.securityKeyId)
        // shouldNavigateToPlans is always written, so the receiving side sees false unless a
        // caller passes true.
        result.putBoolean("shouldNavigateToPlans", this.shouldNavigateToPlans)
        return result
      }
  }

  companion object {
    fun actionCredentialsFragmentToCredentialInformationFragment(securityKeyId: String,
        credentialId: String): NavDirections =
        ActionCredentialsFragmentToCredentialInformationFragment(securityKeyId, credentialId)

    fun actionCredentialsFragmentToSecurityKeySettingsFragment(securityKeyId: String,
        shouldNavigateToPlans: Boolean = false): NavDirections =
        ActionCredentialsFragmentToSecurityKeySettingsFragment(securityKeyId, shouldNavigateToPlans)
  }
}
