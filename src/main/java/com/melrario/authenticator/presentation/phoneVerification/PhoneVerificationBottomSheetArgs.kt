/*
 * Carries the session id, country code and phone number for the phone verification bottom sheet,
 * and converts them to and from a Bundle or a SavedStateHandle. Both readers check every key
 * through requireString before building the object. The writers store the same three keys, so
 * fromBundle(toBundle()) gives back an equal object.
 */
package com.melrario.authenticator.presentation.phoneVerification

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.lang.IllegalArgumentException
import kotlin.String
import kotlin.jvm.JvmStatic

public data class PhoneVerificationBottomSheetArgs(
  public val sessionId: String,
  public val countryCode: String,
  public val phoneNumber: String
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("sessionId", this.sessionId)
    result.putString("countryCode", this.countryCode)
    result.putString("phoneNumber", this.phoneNumber)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("sessionId", this.sessionId)
    result.set("countryCode", this.countryCode)
    result.set("phoneNumber", this.phoneNumber)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): PhoneVerificationBottomSheetArgs {
      // Gives the bundle this app's class loader before the first read, which may unparcel its
      // contents.
      bundle.setClassLoader(PhoneVerificationBottomSheetArgs::class.java.classLoader)
      // Keys are checked in the order sessionId, countryCode, phoneNumber, so a bundle missing
      // both countryCode and phoneNumber reports countryCode. Bundle.getString also returns null
      // when the key holds a non-String value, and requireString rejects that as a null.
      val __sessionId : String? = requireString(bundle.containsKey("sessionId"),
          bundle.getString("sessionId"), "sessionId")
      val __countryCode : String? = requireString(bundle.containsKey("countryCode"),
          bundle.getString("countryCode"), "countryCode")
      val __phoneNumber : String? = requireString(bundle.containsKey("phoneNumber"),
          bundle.getString("phoneNumber"), "phoneNumber")
      // These !! cannot throw, since requireString returns only non-null values.
      return PhoneVerificationBottomSheetArgs(__sessionId!!, __countryCode!!, __phoneNumber!!)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        PhoneVerificationBottomSheetArgs {
      // Same order and checks as fromBundle, so both sources report the first bad key the same
      // way.
      val __sessionId : String? = requireString(savedStateHandle.contains("sessionId"),
          savedStateHandle["sessionId"], "sessionId")
      val __countryCode : String? = requireString(savedStateHandle.contains("countryCode"),
          savedStateHandle["countryCode"], "countryCode")
      val __phoneNumber : String? = requireString(savedStateHandle.contains("phoneNumber"),
          savedStateHandle["phoneNumber"], "phoneNumber")
      return PhoneVerificationBottomSheetArgs(__sessionId!!, __countryCode!!, __phoneNumber!!)
    }

    /**
     * Keeps two failures apart: an absent key, and a key mapped to null. For example, a
     * SavedStateHandle holding sessionId set to null gets the non-null message, not the
     * missing-argument one.
     */
    private fun requireString(present: Boolean, value: String?, name: String): String {
      if (!present) {
        throw IllegalArgumentException("Required argument \"" + name + "\" is missing and does not have an android:defaultValue")
      }
      if (value == null) {
        throw IllegalArgumentException("Argument \"" + name + "\" is marked as non-null but was passed a null value.")
      }
      return value
    }
  }
}
