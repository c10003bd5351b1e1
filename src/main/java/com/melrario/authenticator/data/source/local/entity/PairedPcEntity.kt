/*
 * Stores one paired PC as a flat row in the paired_pc table and rebuilds the nested PairedPc model
 * from it. On read, the OS columns are regrouped into an Os object and the smartphone columns into
 * a SmartPhone object.
 */
package com.melrario.authenticator.data.source.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melrario.authenticator.model.Os
import com.melrario.authenticator.model.PairedPc
import com.melrario.authenticator.model.SmartPhone

@Entity(
    tableName = "paired_pc"
)
data class PairedPcEntity(
    @PrimaryKey val id: String,
    @ColumnInfo(name = "pc_name") val pcName: String,
    @ColumnInfo(name = "os_name") val osName: String,
    @ColumnInfo(name = "os_version") val osVersion: String,
    @ColumnInfo(name = "smartphone_name") val smartphoneName: String?,
    @ColumnInfo(name = "smartphone_last_activity_time") val smartphoneLastActivityTime: String?,
    @ColumnInfo(name = "client_app_version") val clientAppVersion: String,
    val ip: String?,
    val location: String?
) {

    /**
     * A SmartPhone object is always built, even when both smartphone columns are null. Callers
     * then get a SmartPhone whose name and activity time are null, never a null smartPhone.
     */
    fun toModel(): PairedPc {
        return PairedPc(
            id = id,
            pcName = pcName,
            os = Os(name = osName, version = osVersion),
            smartPhone = SmartPhone(
                name = smartphoneName,
                activityTime = smartphoneLastActivityTime,
            ),
            clientAppVersion = clientAppVersion,
            ip = ip,
            location = location
        )
    }
}
