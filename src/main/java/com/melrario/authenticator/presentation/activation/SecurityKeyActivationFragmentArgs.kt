/*
 * Holds the three required arguments of the security key activation screen and converts them to
 * and from a Bundle or a SavedStateHandle. The writers, toBundle and toSavedStateHandle, and the
 * readers, fromBundle and fromSavedStateHandle, must agree on the keys "oneTokenParcel",
 * "securityKeyActivationType" and "linkType". For each argument the code checks at runtime whether
 * its class is Parcelable or Serializable, stores or reads it that way, and throws
 * UnsupportedOperationException if it is neither. The readers reject a missing key or a null value
 * with IllegalArgumentException, so an instance they return never has a null field.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import com.melrario.authenticator.model.OneSecurityKeyParcelModel
import java.io.Serializable

/**
 * Equality and copy come from the data class over these three values. The NavArgs marker lets the
 * navigation library treat the class as a screen's argument holder.
 */
data class SecurityKeyActivationFragmentArgs(
  val oneTokenParcel: OneSecurityKeyParcelModel,
  val securityKeyActivationType: SecurityKeyActivationType,
  val linkType: SecurityKeyActivationLinkType
) : NavArgs {
  /**
   * Each property is stored under its own name as the key. Parcelable is tested before
   * Serializable, so a type that implements both is stored as Parcelable.
   */
  fun toBundle(): Bundle {
    val result = Bundle()
    if (Parcelable::class.java.isAssignableFrom(OneSecurityKeyParcelModel::class.java)) {
      result.putParcelable("oneTokenParcel", this.oneTokenParcel as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(OneSecurityKeyParcelModel::class.java)) {
      result.putSerializable("oneTokenParcel", this.oneTokenParcel as Serializable)
    } else {
      // This is a runtime check: it fails only when the argument class implements neither
      // interface, and it stops the whole Bundle from being built.
      throw UnsupportedOperationException(OneSecurityKeyParcelModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    // SecurityKeyActivationType declares no Parcelable, but as a Kotlin enum it extends
    // java.lang.Enum, which is Serializable, so it takes the putSerializable branch.
    if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
      result.putParcelable("securityKeyActivationType",
          this.securityKeyActivationType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
      result.putSerializable("securityKeyActivationType",
          this.securityKeyActivationType as Serializable)
    } else {
      throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    // SecurityKeyActivationLinkType implements Parcelable, so it is written through its own
    // writeToParcel, which stores only the constant's name.
    if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
      result.putParcelable("linkType", this.linkType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
      result.putSerializable("linkType", this.linkType as Serializable)
    } else {
      throw UnsupportedOperationException(SecurityKeyActivationLinkType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  /**
   * Uses the same keys and the same branch order as toBundle, so fromSavedStateHandle can read the
   * result back. The casts only select which overload of set is called; the stored object is the
   * property itself.
   */
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(OneSecurityKeyParcelModel::class.java)) {
      result.set("oneTokenParcel", this.oneTokenParcel as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(OneSecurityKeyParcelModel::class.java)) {
      result.set("oneTokenParcel", this.oneTokenParcel as Serializable)
    } else {
      throw UnsupportedOperationException(OneSecurityKeyParcelModel::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
      result.set("securityKeyActivationType", this.securityKeyActivationType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
      result.set("securityKeyActivationType", this.securityKeyActivationType as Serializable)
    } else {
      throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
    }
    if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
      result.set("linkType", this.linkType as Parcelable)
    } else if (Serializable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
      result.set("linkType", this.linkType as Serializable)
    } else {
      throw UnsupportedOperationException(SecurityKeyActivationLinkType::class.java.name +
          " must implement Parcelable or Serializable or must be an Enum.")
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): SecurityKeyActivationFragmentArgs {
      // The class loader is set before any get call so that app classes inside the Bundle, such as
      // OneSecurityKeyParcelModel, can be resolved when the Bundle is unparcelled.
      bundle.classLoader = SecurityKeyActivationFragmentArgs::class.java.classLoader
      val __oneTokenParcel : OneSecurityKeyParcelModel?
      if (bundle.containsKey("oneTokenParcel")) {
        if (Parcelable::class.java.isAssignableFrom(OneSecurityKeyParcelModel::class.java) ||
            Serializable::class.java.isAssignableFrom(OneSecurityKeyParcelModel::class.java)) {
          // bundle.get returns an untyped value, and the cast is to a nullable type, so a null
          // passes and is handled below. A value of any other class fails here with
          // ClassCastException, not IllegalArgumentException.
          __oneTokenParcel = bundle.get("oneTokenParcel") as OneSecurityKeyParcelModel?
        } else {
          throw UnsupportedOperationException(OneSecurityKeyParcelModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // This check turns the nullable local into a non-null value for the constructor call at
        // the end.
        if (__oneTokenParcel == null) {
          throw IllegalArgumentException(
              "Argument \"oneTokenParcel\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"oneTokenParcel\" is missing and does not have an android:defaultValue")
      }
      // The same sequence is repeated for the activation type: test for the key, test the
      // interface, cast, then check for null.
      val __securityKeyActivationType : SecurityKeyActivationType?
      if (bundle.containsKey("securityKeyActivationType")) {
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java) ||
            Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
          __securityKeyActivationType = bundle.get("securityKeyActivationType") as SecurityKeyActivationType?
        } else {
          throw UnsupportedOperationException(SecurityKeyActivationType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__securityKeyActivationType == null) {
          throw IllegalArgumentException(
              "Argument \"securityKeyActivationType\" is marked as non-null but was passed a null value."
              )
        }
      } else {
        throw IllegalArgumentException("Required argument \"securityKeyActivationType\" is missing and does not have an android:defaultValue")
      }
      // The same sequence is repeated for the link type. The first argument that fails stops
      // parsing, so later keys are never looked at.
      val __linkType : SecurityKeyActivationLinkType?
      if (bundle.containsKey("linkType")) {
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java) ||
            Serializable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
          __linkType = bundle.get("linkType") as SecurityKeyActivationLinkType?
        } else {
          throw UnsupportedOperationException(SecurityKeyActivationLinkType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__linkType == null) {
          throw IllegalArgumentException(
              "Argument \"linkType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"linkType\" is missing and does not have an android:defaultValue")
      }
      // All three locals are smart-cast to non-null here, because every path that leaves one null
      // has already thrown.
      return SecurityKeyActivationFragmentArgs(__oneTokenParcel, __securityKeyActivationType,
          __linkType)
    }

    /**
     * Mirrors fromBundle, but without setting a class loader, and it tests for each key with
     * contains. The error messages for null values omit the trailing period that fromBundle uses.
     */
    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): SecurityKeyActivationFragmentArgs {
      val __oneTokenParcel : OneSecurityKeyParcelModel?
      if (savedStateHandle.contains("oneTokenParcel")) {
        if (Parcelable::class.java.isAssignableFrom(OneSecurityKeyParcelModel::class.java) ||
            Serializable::class.java.isAssignableFrom(OneSecurityKeyParcelModel::class.java)) {
          // get is called with a nullable type argument, so a stored null comes back as null and
          // is rejected by the check below.
          __oneTokenParcel = savedStateHandle.get<OneSecurityKeyParcelModel?>("oneTokenParcel")
        } else {
          throw UnsupportedOperationException(OneSecurityKeyParcelModel::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__oneTokenParcel == null) {
          throw IllegalArgumentException("Argument \"oneTokenParcel\" is marked as non-null but was passed a null value")
        }
      } else {
        throw IllegalArgumentException("Required argument \"oneTokenParcel\" is missing and does not have an android:defaultValue")
      }
      val __securityKeyActivationType : SecurityKeyActivationType?
      if (savedStateHandle.contains("securityKeyActivationType")) {
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java) ||
            Serializable::class.java.isAssignableFrom(SecurityKeyActivationType::class.java)) {
          __securityKeyActivationType = savedStateHandle.get<SecurityKeyActivationType?>("securityKeyActivationType")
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
      // The link type is read last. On a handle filled by toSavedStateHandle, all three keys are
      // present, so every check passes.
      val __linkType : SecurityKeyActivationLinkType?
      if (savedStateHandle.contains("linkType")) {
        if (Parcelable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java) ||
            Serializable::class.java.isAssignableFrom(SecurityKeyActivationLinkType::class.java)) {
          __linkType = savedStateHandle.get<SecurityKeyActivationLinkType?>("linkType")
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
      return SecurityKeyActivationFragmentArgs(__oneTokenParcel, __securityKeyActivationType,
          __linkType)
    }
  }
}
