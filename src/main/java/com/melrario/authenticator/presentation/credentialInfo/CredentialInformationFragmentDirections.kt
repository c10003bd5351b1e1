/*
 * Builds navigation directions from the credential information screen to the credential activities
 * screen. The companion factory wraps the three values in a private data class. That class's
 * action id points at the matching navigation action, and its arguments getter packs the values
 * into a new Bundle each time it is read.
 */
package com.melrario.authenticator.presentation.credentialInfo

import android.os.Bundle
import androidx.navigation.NavDirections
import com.melrario.authenticator.R

class CredentialInformationFragmentDirections private constructor() {
  private data class ActionCredentialInformationFragmentToCredentialActivitiesFragment(
    public val securityKeyId: String,
    public val credentialId: String?,
    public val showRpAndUsername: Boolean
  ) : NavDirections {
    override val actionId: Int =
        R.id.action_credentialInformationFragment_to_credentialActivitiesFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("securityKeyId", this.securityKeyId)
        // A null credentialId is still written under its key, so the destination gets an explicit
        // null rather than a missing key.
        result.putString("credentialId", this.credentialId)
        result.putBoolean("showRpAndUsername", this.showRpAndUsername)
        return result
      }
  }

  public companion object {
    public fun actionCredentialInformationFragmentToCredentialActivitiesFragment(
      securityKeyId: String,
      credentialId: String?,
      showRpAndUsername: Boolean
    ): NavDirections =
        ActionCredentialInformationFragmentToCredentialActivitiesFragment(securityKeyId, credentialId,
        showRpAndUsername)
  }
}
