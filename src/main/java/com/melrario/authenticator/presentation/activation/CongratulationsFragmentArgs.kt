/*
 * Holds the two arguments of CongratulationsFragment and converts them to and from a Bundle and a
 * SavedStateHandle. The writers choose Parcelable or Serializable storage by checking the
 * activation type's class at run time. The readers demand that both keys are present, accept a
 * null planName and reject a null activation type. The keys "securityKeyActivationType" and
 * "planName" must be spelled the same in all four methods, or a round trip throws.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * planName is nullable, but its key is still required when reading, so a null value has to be
 * written explicitly rather than left out.
 */
data class CongratulationsFragmentArgs(
    val securityKeyActivationType: SecurityKeyActivationType,
    val planName: String?
) : NavArgs {
  fun toBundle(): Bundle {
    val result = Bundle()
    // The class check is about the type, not the value. For an enum, which is Serializable through
    // java.lang.Enum, the Serializable branch is taken unless the type also implements Parcelable.
    if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
      result.putParcelable("securityKeyActivationType", this.securityKeyActivationType as
          Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
      result.putSerializable("securityKeyActivationType", this.securityKeyActivationType as
          Serializable)
    } else {
      // Reached only if the type is neither Parcelable nor Serializable; in that case no Bundle
      // can be built at all.
      throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // putString stores the key even for null. With planName = null, fromBundle later finds the
    // key, reads null and does not throw.
    result.putString("planName", this.planName)
    return result
  }

  /**
   * Uses the same type test as toBundle, so both containers store the activation type the same
   * way.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
      result.set("securityKeyActivationType", this.securityKeyActivationType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
      result.set("securityKeyActivationType", this.securityKeyActivationType as Serializable)
    } else {
      throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    result.set("planName", this.planName)
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CongratulationsFragmentArgs {
      // Sets the class loader so the bundle can unmarshal the app's own Parcelable or Serializable
      // class when it reads the value.
      bundle.classLoader = CongratulationsFragmentArgs::class.java.classLoader
      val __securityKeyActivationType : SecurityKeyActivationType?
      if (bundle.containsKey("securityKeyActivationType")) {
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java) ||
            Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
          // A stored value of another type fails here with ClassCastException rather than with the
          // IllegalArgumentException below.
          __securityKeyActivationType = bundle.get("securityKeyActivationType") as
              SecurityKeyActivationType?
        } else {
          throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The field is non-null in the data class, so a key that is present but null is rejected
        // here, not passed to the constructor.
        if (__securityKeyActivationType == null) {
          throw IllegalArgumentException("Argument \"securityKeyActivationType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"securityKeyActivationType\" is missing and does not have an android:defaultValue")
      }
      val __planName : String?
      if (bundle.containsKey("planName")) {
        // A present key with a null value yields planName = null; only a missing key is an error.
        __planName = bundle.getString("planName")
      } else {
        throw IllegalArgumentException("Required argument \"planName\" is missing and does not have an android:defaultValue")
      }
      // This is reached only after both keys have been checked, so the constructor always receives
      // a non-null activation type.
      return CongratulationsFragmentArgs(__securityKeyActivationType, __planName)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): CongratulationsFragmentArgs {
      val __securityKeyActivationType : SecurityKeyActivationType?
      if (savedStateHandle.contains("securityKeyActivationType")) {
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java) ||
            Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
          // The type of the result is taken from the declared local, so a wrong stored type shows
          // up as a cast failure at this point.
          __securityKeyActivationType = savedStateHandle["securityKeyActivationType"]
        } else {
          throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Same rule as in fromBundle: a key that is present but null is an error for the
        // activation type.
        if (__securityKeyActivationType == null) {
          throw IllegalArgumentException("Argument \"securityKeyActivationType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"securityKeyActivationType\" is missing and does not have an android:defaultValue")
      }
      val __planName : String?
      if (savedStateHandle.contains("planName")) {
        // Like fromBundle, this accepts a null value as long as the key exists.
        __planName = savedStateHandle["planName"]
      } else {
        throw IllegalArgumentException("Required argument \"planName\" is missing and does not have an android:defaultValue")
      }
      return CongratulationsFragmentArgs(__securityKeyActivationType, __planName)
    }
  }
}
