/*
 * Carries the four navigation arguments of the email verification screen and moves them into and
 * out of a Bundle or a SavedStateHandle under fixed string keys. toBundle and toSavedStateHandle
 * write every property, and fromBundle and fromSavedStateHandle read the same keys back to rebuild
 * the data class, so any key renamed on one side must be renamed on the other. Reading fails with
 * IllegalArgumentException as soon as a key is absent or holds null, because no argument has a
 * default. The activation type is stored as Parcelable if its class implements that, else as
 * Serializable, and otherwise every method throws UnsupportedOperationException.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import kotlin.jvm.JvmStatic

/**
 * All four properties are non-null. Being a data class, two instances with equal values compare
 * equal.
 */
data class EmailVerificationFragmentArgs(
  val emailAddress: String,
  val firstName: String,
  val lastName: String,
  val securityKeyActivationType: SecurityKeyActivationType
) : NavArgs {
  /**
   * Builds a new Bundle on each call, with keys equal to the property names that fromBundle
   * expects.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("emailAddress", this.emailAddress)
    result.putString("firstName", this.firstName)
    result.putString("lastName", this.lastName)
    // The test is made on the class SecurityKeyActivationType, not on the value, and Parcelable is
    // tried first. A class implementing both goes through putParcelable, and an enum class would
    // take the Serializable branch, since every Java enum is Serializable.
    if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
      result.putParcelable("securityKeyActivationType",
          this.securityKeyActivationType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
      result.putSerializable("securityKeyActivationType",
          this.securityKeyActivationType as Serializable)
    } else {
      // Reached only when the type is neither Parcelable nor Serializable, so no Bundle is
      // returned.
      throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Same keys and the same type test as toBundle, but the values go into a new SavedStateHandle,
   * so fromSavedStateHandle can read them back.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("emailAddress", this.emailAddress)
    result.set("firstName", this.firstName)
    result.set("lastName", this.lastName)
    if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
      result.set("securityKeyActivationType", this.securityKeyActivationType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
      result.set("securityKeyActivationType", this.securityKeyActivationType as Serializable)
    } else {
      throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EmailVerificationFragmentArgs {
      // The class loader is set before any read so that a Parcelable or Serializable value of an
      // app class can be rebuilt when the Bundle is unmarshalled.
      bundle.setClassLoader(EmailVerificationFragmentArgs::class.java.classLoader)
      val __emailAddress : String?
      if (bundle.containsKey("emailAddress")) {
        __emailAddress = bundle.getString("emailAddress")
        if (__emailAddress == null) {
          throw IllegalArgumentException("Argument \"emailAddress\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"emailAddress\" is missing and does not have an android:defaultValue")
      }
      val __firstName : String?
      if (bundle.containsKey("firstName")) {
        __firstName = bundle.getString("firstName")
        if (__firstName == null) {
          throw IllegalArgumentException("Argument \"firstName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"firstName\" is missing and does not have an android:defaultValue")
      }
      val __lastName : String?
      if (bundle.containsKey("lastName")) {
        __lastName = bundle.getString("lastName")
        if (__lastName == null) {
          throw IllegalArgumentException("Argument \"lastName\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"lastName\" is missing and does not have an android:defaultValue")
      }
      val __securityKeyActivationType : SecurityKeyActivationType?
      if (bundle.containsKey("securityKeyActivationType")) {
        // The same type test guards the read, so an unsupported type throws
        // UnsupportedOperationException even when the key is present.
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java) ||
            Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
          // The stored object is cast to SecurityKeyActivationType?, so a value of another type
          // under this key throws ClassCastException rather than IllegalArgumentException.
          __securityKeyActivationType =
              bundle.get("securityKeyActivationType") as SecurityKeyActivationType?
          if (__securityKeyActivationType == null) {
            throw IllegalArgumentException("Argument \"securityKeyActivationType\" is marked as non-null but was passed a null value.")
          }
        } else {
          throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"securityKeyActivationType\" is missing and does not have an android:defaultValue")
      }
      // Reached only after all four null checks have passed, which lets the values be passed to
      // the non-null constructor parameters.
      return EmailVerificationFragmentArgs(__emailAddress, __firstName, __lastName,
          __securityKeyActivationType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): EmailVerificationFragmentArgs {
      val __emailAddress : String?
      if (savedStateHandle.contains("emailAddress")) {
        __emailAddress = savedStateHandle["emailAddress"]
        if (__emailAddress == null) {
          throw IllegalArgumentException("Argument \"emailAddress\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"emailAddress\" is missing and does not have an android:defaultValue")
      }
      val __firstName : String?
      if (savedStateHandle.contains("firstName")) {
        __firstName = savedStateHandle["firstName"]
        if (__firstName == null) {
          throw IllegalArgumentException("Argument \"firstName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"firstName\" is missing and does not have an android:defaultValue")
      }
      val __lastName : String?
      if (savedStateHandle.contains("lastName")) {
        __lastName = savedStateHandle["lastName"]
        if (__lastName == null) {
          throw IllegalArgumentException("Argument \"lastName\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"lastName\" is missing and does not have an android:defaultValue")
      }
      val __securityKeyActivationType : SecurityKeyActivationType?
      if (savedStateHandle.contains("securityKeyActivationType")) {
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java) ||
            Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
          __securityKeyActivationType = savedStateHandle["securityKeyActivationType"]
          if (__securityKeyActivationType == null) {
            throw IllegalArgumentException("Argument \"securityKeyActivationType\" is marked as non-null but was passed a null value")
          }
        } else {
          throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"securityKeyActivationType\" is missing and does not have an android:defaultValue")
      }
      return EmailVerificationFragmentArgs(__emailAddress, __firstName, __lastName,
          __securityKeyActivationType)
    }
  }
}
