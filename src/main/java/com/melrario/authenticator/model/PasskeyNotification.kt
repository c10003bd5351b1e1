/*
 * Carries a passkey request notification's text and routing identifiers through an Android Parcel.
 * writeToParcel and createFromParcel handle the same eight strings in the same order, because a
 * Parcel is read back sequentially.
 */
package com.melrario.authenticator.model

import android.os.Parcel
import android.os.Parcelable

data class PasskeyNotification(
    val channelId: String,
    val title: String,
    val body: String,
    val tunnelId: String,
    val routingId: String,
    val pairingId: String,
    val clientNonce: String,
    val requestType: String
) : Parcelable {

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(channelId)
        parcel.writeString(title)
        parcel.writeString(body)
        parcel.writeString(tunnelId)
        parcel.writeString(routingId)
        parcel.writeString(pairingId)
        parcel.writeString(clientNonce)
        parcel.writeString(requestType)
    }

    companion object CREATOR : Parcelable.Creator<PasskeyNotification> {
        /**
         * Reads the fields back in write order, and each !! throws if a null string is read.
         */
        override fun createFromParcel(parcel: Parcel): PasskeyNotification {
            return PasskeyNotification(
                channelId = parcel.readString()!!,
                title = parcel.readString()!!,
                body = parcel.readString()!!,
                tunnelId = parcel.readString()!!,
                routingId = parcel.readString()!!,
                pairingId = parcel.readString()!!,
                clientNonce = parcel.readString()!!,
                requestType = parcel.readString()!!
            )
        }

        /**
         * Returns an all-null array of the requested size for the framework to fill.
         */
        override fun newArray(size: Int): Array<PasskeyNotification?> {
            return arrayOfNulls(size)
        }
    }
}
