/*
 * Carries one string argument, securityKeyId, between a typed object and either a Bundle or a
 * SavedStateHandle, always under the same key. Both readers reject the value in two cases with
 * IllegalArgumentException: when the key is absent, and when it is present but holds null. No
 * default is ever substituted, so a caller must always supply the id.
 */
package com.melrario.authenticator.presentation.credentials

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

/**
 * Arguments for the credentials screen: securityKeyId is required and non-null.
 */
data class CredentialsFragmentArgs(
  val securityKeyId: String
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("securityKeyId", this.securityKeyId)
    return result
  }

  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result["securityKeyId"] = this.securityKeyId
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CredentialsFragmentArgs {
      // Makes the bundle unmarshal with this app's class loader before any value is read.
      bundle.setClassLoader(CredentialsFragmentArgs::class.java.classLoader)
      val __securityKeyId : String?
      if (bundle.containsKey("securityKeyId")) {
        __securityKeyId = bundle.getString("securityKeyId")
        // containsKey can be true while the stored value is null, so both checks are needed.
        if (__securityKeyId == null) {
          throw IllegalArgumentException("Argument \"securityKeyId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"securityKeyId\" is missing and does not have an android:defaultValue")
      }
      return CredentialsFragmentArgs(__securityKeyId)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CredentialsFragmentArgs {
      val __securityKeyId : String?
      if (savedStateHandle.contains("securityKeyId")) {
        // The value's type is inferred from the String? declaration above.
        __securityKeyId = savedStateHandle["securityKeyId"]
        if (__securityKeyId == null) {
          throw IllegalArgumentException("Argument \"securityKeyId\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"securityKeyId\" is missing and does not have an android:defaultValue")
      }
      return CredentialsFragmentArgs(__securityKeyId)
    }
  }
}
