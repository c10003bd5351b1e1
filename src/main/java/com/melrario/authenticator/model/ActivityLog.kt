/*
 * Represents one logged CTAP action on a credential, with relying party, user and security key
 * details and a flag for whether the entry is shown.
 */
package com.melrario.authenticator.model

import com.melrario.authenticator.data.source.local.entity.ActivityLogEntity

data class ActivityLog(
    val id: Int = 0,
    val credentialId: String,
    val action: CtapCommandType,
    val rpId: String,
    val rpName: String?,
    val userId: String,
    val userName: String?,
    val userDisplayName: String?,
    val shouldShowLog: Boolean,
    val createdAt: Long,
    val securityKeyId: String
) {
    /**
     * Copies each field one-to-one into ActivityLogEntity, storing action under the name
     * actionType.
     */
    fun toEntity(): ActivityLogEntity {
        return ActivityLogEntity(
            id = id,
            credentialId = credentialId,
            actionType = action,
            rpId = rpId,
            rpName = rpName,
            userId = userId,
            userName = userName,
            userDisplayName = userDisplayName,
            shouldShowLog = shouldShowLog,
            createdAt = createdAt,
            securityKeyId = securityKeyId
        )
    }
}
