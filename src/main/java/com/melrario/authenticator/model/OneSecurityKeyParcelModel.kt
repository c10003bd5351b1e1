/*
 * Carries one security key's status, token, identifiers, user names and workspace details through
 * an Android Parcel. Fields are written one by one in declaration order and read back in that same
 * order by the CREATOR companion, so both lists must change together.
 */
package com.melrario.authenticator.model

import android.os.Parcel
import android.os.Parcelable

data class OneSecurityKeyParcelModel(
    var status: Int,
    var statusText: String,
    var statusColor: String,
    var token: String,
    var _id: String,
    var id: String,
    var firstName: String? = null,
    var lastName: String? = null,
    var workSpace_Id: String? = null,
    var workspaceId: String,
    var workspaceIcon: String? = null,
    var workspaceName: String? = null
) : Parcelable{
    /**
     * Zero: no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match createFromParcel exactly: the status goes first as an int, then eleven
     * strings.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(status)
        parcel.writeString(statusText)
        parcel.writeString(statusColor)
        parcel.writeString(token)
        parcel.writeString(_id)
        parcel.writeString(id)
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(workSpace_Id)
        parcel.writeString(workspaceId)
        parcel.writeString(workspaceIcon)
        parcel.writeString(workspaceName)
    }


    companion object CREATOR : Parcelable.Creator<OneSecurityKeyParcelModel> {
        /**
         * Non-null fields are read with !!, so a parcel holding null for statusText, statusColor,
         * token, _id, id or workspaceId throws NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel): OneSecurityKeyParcelModel {
            return OneSecurityKeyParcelModel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<OneSecurityKeyParcelModel?> {
            return arrayOfNulls(size)
        }
    }


}
