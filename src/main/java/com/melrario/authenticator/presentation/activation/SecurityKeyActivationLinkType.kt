/*
 * Makes the link type Parcelable by writing only the constant's name. Creator restores it with
 * valueOf, and the static CREATOR field lets the framework find it.
 */
package com.melrario.authenticator.presentation.activation

import android.os.Parcel
import android.os.Parcelable

enum class SecurityKeyActivationLinkType : Parcelable {
  ACTIVATION_LINK,
  GET_TOKEN_LINK;

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(name)
  }

  class Creator : Parcelable.Creator<SecurityKeyActivationLinkType> {
    override fun createFromParcel(parcel: Parcel): SecurityKeyActivationLinkType {
      // This throws if the string is null or is not a constant name.
      return SecurityKeyActivationLinkType.valueOf(parcel.readString()!!)
    }

    override fun newArray(size: Int): Array<SecurityKeyActivationLinkType?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    /**
     * JvmField exposes CREATOR as a static field, where the Parcelable framework looks for it.
     */
    @JvmField
    val CREATOR: Parcelable.Creator<SecurityKeyActivationLinkType> = Creator()
  }
}
