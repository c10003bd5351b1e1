/*
 * Carries one subscription plan as parsed by Gson, whose title is read from the JSON key titleV2,
 * and lets it pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor mirror each other field for field, so a change to one needs the same change to the
 * other.
 */
package com.melrario.authenticator.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SubscriptionPlan(
    @SerializedName("titleV2")
    val title: String,
    val description: String,
    val price: Int,
    val expireDatePerDay: Int,
    val expireDatePerYear: Int,
    val expireDatePerMonth: Int,
    val credentialType: Int,
    val identifier: String
) :
    Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel wrote them; a null string in the parcel
     * makes the !! throw.
     */
    constructor(parcel: Parcel) : this(
        title = parcel.readString()!!,
        description = parcel.readString()!!,
        price = parcel.readInt(),
        expireDatePerDay = parcel.readInt(),
        expireDatePerYear = parcel.readInt(),
        expireDatePerMonth = parcel.readInt(),
        credentialType = parcel.readInt(),
        identifier = parcel.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(description)
        out.writeInt(price)
        out.writeInt(expireDatePerDay)
        out.writeInt(expireDatePerYear)
        out.writeInt(expireDatePerMonth)
        out.writeInt(credentialType)
        out.writeString(identifier)
    }

    /**
     * Android looks up this object under the name CREATOR to rebuild plans from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<SubscriptionPlan> {
        override fun createFromParcel(parcel: Parcel): SubscriptionPlan {
            return SubscriptionPlan(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionPlan?> {
            return arrayOfNulls(size)
        }
    }
}
