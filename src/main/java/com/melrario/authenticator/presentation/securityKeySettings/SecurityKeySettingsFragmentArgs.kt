/*
 * Carries the settings screen's arguments and converts them to and from a Bundle or a
 * SavedStateHandle under the keys "securityKeyId" and "shouldNavigateToPlans". The companion
 * readers require a non-null id and use false when the flag is absent, so a round trip through
 * either container yields an equal instance.
 */
package com.melrario.authenticator.presentation.securityKeySettings

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

data class SecurityKeySettingsFragmentArgs(
  val securityKeyId: String,
  val shouldNavigateToPlans: Boolean = false
) : NavArgs {
  /**
   * Both keys must match those read in fromBundle; renaming one on only one side makes fromBundle
   * throw or drop the flag.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("securityKeyId", this.securityKeyId)
    result.putBoolean("shouldNavigateToPlans", this.shouldNavigateToPlans)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["securityKeyId"] = this.securityKeyId
    result["shouldNavigateToPlans"] = this.shouldNavigateToPlans
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SecurityKeySettingsFragmentArgs {
      // Sets the class loader the Bundle uses when it unparcels values, before any key is read.
      bundle.setClassLoader(SecurityKeySettingsFragmentArgs::class.java.classLoader)
      val __securityKeyId : String?
      if (bundle.containsKey("securityKeyId")) {
        __securityKeyId = bundle.getString("securityKeyId")
        if (__securityKeyId == null) {
          throw IllegalArgumentException("Argument \"securityKeyId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"securityKeyId\" is missing and does not have an android:defaultValue")
      }
      val __shouldNavigateToPlans : Boolean
      // For example, a Bundle holding only securityKeyId "k1" yields args ("k1", false), matching
      // the constructor default.
      if (bundle.containsKey("shouldNavigateToPlans")) {
        __shouldNavigateToPlans = bundle.getBoolean("shouldNavigateToPlans")
      } else {
        __shouldNavigateToPlans = false
      }
      return SecurityKeySettingsFragmentArgs(__securityKeyId, __shouldNavigateToPlans)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SecurityKeySettingsFragmentArgs {
      val __securityKeyId : String?
      if (savedStateHandle.contains("securityKeyId")) {
        __securityKeyId = savedStateHandle["securityKeyId"]
        if (__securityKeyId == null) {
          throw IllegalArgumentException("Argument \"securityKeyId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"securityKeyId\" is missing and does not have an android:defaultValue")
      }
      // Typed Boolean? so a key that holds null is rejected here, while an absent key still falls
      // back to false.
      val __shouldNavigateToPlans : Boolean?
      if (savedStateHandle.contains("shouldNavigateToPlans")) {
        __shouldNavigateToPlans = savedStateHandle["shouldNavigateToPlans"]
        if (__shouldNavigateToPlans == null) {
          throw IllegalArgumentException("Argument \"shouldNavigateToPlans\" of type boolean does not support null values")
        }
      } else {
        __shouldNavigateToPlans = false
      }
      return SecurityKeySettingsFragmentArgs(__securityKeyId, __shouldNavigateToPlans)
    }
  }
}
