/*
 * Builds the navigation action with id R.id.toPhoneVerification, carrying a country code, a phone
 * number and a session id. Callers use the companion function, because the class itself cannot be
 * instantiated.
 */
package com.melrario.authenticator.presentation.phoneVerification

import android.os.Bundle
import androidx.navigation.NavDirections
import com.melrario.authenticator.R
import kotlin.Int
import kotlin.String

public class PhoneNumberFragmentDirections private constructor() {
  private data class ToPhoneVerification(
    public val countryCode: String,
    public val phoneNumber: String,
    public val sessionId: String
  ) : NavDirections {
    public override val actionId: Int = R.id.toPhoneVerification

    /**
     * Builds a new Bundle on each read, using the keys that
     * PhoneVerificationBottomSheetArgs.fromBundle requires. Lookup is by key, so the differing
     * parameter order between the two classes does not matter.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("countryCode", this.countryCode)
        result.putString("phoneNumber", this.phoneNumber)
        result.putString("sessionId", this.sessionId)
        return result
      }
  }

  public companion object {
    public fun toPhoneVerification(
      countryCode: String,
      phoneNumber: String,
      sessionId: String
    ): NavDirections = ToPhoneVerification(countryCode, phoneNumber, sessionId)

  }
}
