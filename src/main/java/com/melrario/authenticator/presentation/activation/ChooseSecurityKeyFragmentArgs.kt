/*
 * Holds the three required navigation arguments of the choose-security-key screen, a token string
 * and two activation type values. It converts them to and from a Bundle or a SavedStateHandle
 * under fixed keys. Writers store each type value as Parcelable or Serializable, depending on
 * which interface its class implements, and readers accept either. A type implementing neither
 * makes every conversion throw UnsupportedOperationException. Readers reject a missing key or a
 * stored null with IllegalArgumentException.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable

/**
 * All three properties are non-null, which matches the null checks in both readers. As a data
 * class, equality compares the token and both type values.
 */
data class ChooseSecurityKeyFragmentArgs(
  val token: String,
  val linkType: SecurityKeyActivationLinkType,
  val securityKeyActivationType: SecurityKeyActivationType
) : NavArgs {
  /**
   * The keys "token", "linkType" and "securityKeyActivationType" must match the ones fromBundle
   * reads. Renaming one here alone makes fromBundle throw for a missing argument.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    result.putString("token", this.token)
    // The check is on the declared class, not the value, so every instance takes the same branch.
    // Parcelable is tried first, so a type implementing both interfaces is stored as Parcelable.
    if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
      result.putParcelable("linkType", this.linkType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
      result.putSerializable("linkType", this.linkType as Serializable)
    } else {
      // Reached only when the type implements neither interface; the throw happens before result
      // is returned, so no partly filled Bundle is handed out.
      throw UnsupportedOperationException(SecurityKeyActivationLinkType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
      result.putParcelable("securityKeyActivationType", this.securityKeyActivationType as
          Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
      result.putSerializable("securityKeyActivationType", this.securityKeyActivationType as
          Serializable)
    } else {
      throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Mirrors toBundle with the same keys and the same Parcelable-first choice, so
   * fromSavedStateHandle reads back exactly what this writes.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    result.set("token", this.token)
    if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
      result.set("linkType", this.linkType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
      result.set("linkType", this.linkType as Serializable)
    } else {
      throw UnsupportedOperationException(SecurityKeyActivationLinkType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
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
    fun fromBundle(bundle: Bundle): ChooseSecurityKeyFragmentArgs {
      // Sets this class's loader before any read, so Parcelable values of the argument types can
      // be unparceled from the Bundle.
      bundle.setClassLoader(ChooseSecurityKeyFragmentArgs::class.java.getClassLoader())
      val __token : String?
      if (bundle.containsKey("token")) {
        __token = bundle.getString("token")
        if (__token == null) {
          throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
      }
      val __linkType : SecurityKeyActivationLinkType?
      if (bundle.containsKey("linkType")) {
        // The read itself is the same in both interface cases: bundle.get returns whatever was
        // stored, and the cast then fails with ClassCastException if another type sits under this
        // key.
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java) ||
            Serializable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
          __linkType = bundle.get("linkType") as SecurityKeyActivationLinkType?
        } else {
          throw UnsupportedOperationException(SecurityKeyActivationLinkType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A null after a present key means null was stored explicitly, which the non-null property
        // cannot hold.
        if (__linkType == null) {
          throw IllegalArgumentException("Argument \"linkType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"linkType\" is missing and does not have an android:defaultValue")
      }
      val __securityKeyActivationType : SecurityKeyActivationType?
      if (bundle.containsKey("securityKeyActivationType")) {
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java) ||
            Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
          __securityKeyActivationType =
              bundle.get("securityKeyActivationType") as SecurityKeyActivationType?
        } else {
          throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__securityKeyActivationType == null) {
          throw IllegalArgumentException("Argument \"securityKeyActivationType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"securityKeyActivationType\" is missing and does not have an android:defaultValue")
      }
      // Arguments are read in a fixed order: token, linkType, then securityKeyActivationType. When
      // several are bad, the first one in that order decides the exception.
      return ChooseSecurityKeyFragmentArgs(__token, __linkType, __securityKeyActivationType)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ChooseSecurityKeyFragmentArgs {
      val __token : String?
      if (savedStateHandle.contains("token")) {
        __token = savedStateHandle["token"]
        if (__token == null) {
          throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
      }
      val __linkType : SecurityKeyActivationLinkType?
      if (savedStateHandle.contains("linkType")) {
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java) ||
            Serializable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
          __linkType = savedStateHandle["linkType"]
        } else {
          throw UnsupportedOperationException(SecurityKeyActivationLinkType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__linkType == null) {
          throw IllegalArgumentException("Argument \"linkType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"linkType\" is missing and does not have an android:defaultValue")
      }
      val __securityKeyActivationType : SecurityKeyActivationType?
      if (savedStateHandle.contains("securityKeyActivationType")) {
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java) ||
            Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
          __securityKeyActivationType = savedStateHandle["securityKeyActivationType"]
        } else {
          throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__securityKeyActivationType == null) {
          throw IllegalArgumentException("Argument \"securityKeyActivationType\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"securityKeyActivationType\" is missing and does not have an android:defaultValue")
      }
      // Reads in the same fixed order as fromBundle. A handle missing both type values therefore
      // reports linkType first.
      return ChooseSecurityKeyFragmentArgs(__token, __linkType, __securityKeyActivationType)
    }
  }
}
