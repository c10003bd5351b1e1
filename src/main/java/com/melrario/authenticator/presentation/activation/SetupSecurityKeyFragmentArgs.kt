/*
 * Holds the one required navigation argument, token, and moves it into and out of a Bundle or a
 * SavedStateHandle under the key "token". Both from methods reject a missing key and a null value
 * with IllegalArgumentException. So any instance they return has a non-null token.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Bundle
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.lang.IllegalArgumentException
import kotlin.String
import kotlin.jvm.JvmStatic

public data class SetupSecurityKeyFragmentArgs(
  public val token: String
) : NavArgs {
  public fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("token", this.token)
    return result
  }

  public fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("token", this.token)
    return result
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): SetupSecurityKeyFragmentArgs {
      // The class loader is set before reading so the bundle unparcels with this app's classes.
      bundle.setClassLoader(SetupSecurityKeyFragmentArgs::class.java.classLoader)
      val __token : String?
      if (bundle.containsKey("token")) {
        __token = bundle.getString("token")
        // A present key holding null is an error of its own, separate from a missing key. Both
        // cases end in IllegalArgumentException, with different messages.
        if (__token == null) {
          throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
      }
      return SetupSecurityKeyFragmentArgs(__token)
    }

    @JvmStatic
    public fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        SetupSecurityKeyFragmentArgs {
      val __token : String?
      if (savedStateHandle.contains("token")) {
        // The same rules as fromBundle apply: the key must exist and hold a non-null value.
        __token = savedStateHandle["token"]
        if (__token == null) {
          throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
      }
      return SetupSecurityKeyFragmentArgs(__token)
    }
  }
}
