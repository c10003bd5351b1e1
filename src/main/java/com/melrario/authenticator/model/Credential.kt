/*
 * Holds one credential's identifiers, relying-party and user display fields, timestamps, storage
 * location, preset flag and security key id. As a CredentialListItem it can sit in the same list
 * as header rows. As a Parcelable it can pass through a Parcel: the Parcel constructor reads the
 * fields back in exactly the order writeToParcel writes them.
 */
package com.melrario.authenticator.model

import android.os.Parcel
import android.os.Parcelable
import com.melrario.authenticator.domain.StorageLocation

data class Credential(
    val credentialId: String,
    val rpId: String,
    val rpDisplayName: String?,
    val userDisplayName: String?,
    val userName: String?,
    val userIcon: String?,
    val updatedTime: String,
    val createdTime: String,
    val credentialStorageLocation: StorageLocation,
    var preset: Boolean,
    val securityKeyId: String
) : CredentialListItem(), Parcelable {

    // Parcelling part
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()!!,
        StorageLocation.valueOf(parcel.readString()!!),
        parcel.readInt() != 0,
        parcel.readString()!!
    )

    /**
     * Keep this write order in step with the Parcel constructor. The nullable display fields may
     * be written as null, but the others are read back with !!, so they must not be null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(credentialId)
        parcel.writeString(rpId)
        parcel.writeString(rpDisplayName)
        parcel.writeString(userDisplayName)
        parcel.writeString(userName)
        parcel.writeString(userIcon)
        parcel.writeString(updatedTime)
        parcel.writeString(createdTime)
        // The enum is written by name and rebuilt with valueOf, which throws on a name the enum
        // doesn't have.
        parcel.writeString(credentialStorageLocation.name)
        // A Parcel has no boolean write here, so true is written as 1 and false as 0; any nonzero
        // value reads back as true.
        parcel.writeInt(if (preset) 1 else 0)
        parcel.writeString(securityKeyId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the Parcelable factory through this companion, which is named CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<Credential> {
        override fun createFromParcel(parcel: Parcel): Credential {
            return Credential(parcel)
        }

        override fun newArray(size: Int): Array<Credential?> {
            return arrayOfNulls(size)
        }
    }
}
