package com.melrario.authenticator.data.source.local.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melrario.authenticator.model.Os
import com.melrario.authenticator.model.PairedPc
import com.melrario.authenticator.model.SmartPhone

/**
 * One row per paired PC. The id is the caller-supplied text key, so saving a PC with the same id
 * targets the existing row.
 */
@Entity(
    tableName = "paired_pc"
)
data class PairedPcEntity(
    @PrimaryKey val id: String,
    val pcName: String,
    val osName: String,
    val osVersion: String,
    val smartphoneName: String?,
    val smartphoneLastActivityTime: String?,
    val clientAppVersion: String,
    val ip: String?,
    val location: String?
) {

    /**
     * A SmartPhone is always built, even when both phone fields are null, so the model never holds
     * a null phone.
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
