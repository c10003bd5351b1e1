/*
 * Holds a paired PC's details and flattens its nested OS and phone values into a PairedPcEntity.
 */
package com.melrario.authenticator.model

import com.melrario.authenticator.data.source.local.entity.PairedPcEntity

data class PairedPc(
    val id: String,
    val pcName: String,
    val os: Os,
    val smartPhone: SmartPhone,
    val clientAppVersion: String,
    val ip: String?,
    val location: String?
) {
    /**
     * Arguments are positional, so their order must match the entity constructor's parameters; os
     * and smartPhone each contribute two values.
     */
    fun toEntity() = PairedPcEntity(
        this.id,
        this.pcName,
        this.os.name,
        this.os.version,
        this.smartPhone.name,
        this.smartPhone.activityTime,
        this.clientAppVersion,
        this.ip,
        this.location
    )
}
