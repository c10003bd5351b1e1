/*
 * Pairs an int resource with a skin value and makes the pair Parcelable by writing the int and
 * then the skin's name, which CREATOR reads back in that same order.
 */
package com.melrario.authenticator.model

import android.os.Parcel
import android.os.Parcelable

import com.melrario.authenticator.presentation.activation.SecurityKeySkin

data class SecurityKeySkinResource(val resource: Int, val value: SecurityKeySkin) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            writeInt(resource)
            // Stores the enum name rather than its ordinal, so the value is restored with valueOf.
            writeString(value.name)
        }
    }

    class Creator : Parcelable.Creator<SecurityKeySkinResource> {
        override fun createFromParcel(parcel: Parcel): SecurityKeySkinResource {
            // Throws if the stored name is null or does not match a SecurityKeySkin constant.
            return SecurityKeySkinResource(parcel.readInt(), SecurityKeySkin.valueOf(parcel.readString()!!))
        }

        override fun newArray(size: Int): Array<SecurityKeySkinResource?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SecurityKeySkinResource> = Creator()
    }
}
