/*
 * Builds activity log records for a credential from its stored credential, relying-party and user
 * data, and turns them into the shape the server API expects. createActivityLogModel looks up the
 * credential first, because its rpId, userId, userName and securityKeyId are the keys for the
 * other two lookups. mapLogModelToApiModel regroups the flat record into RpInfo and UserInfo and
 * renders the timestamp through formatDate.
 */
package com.melrario.authenticator.activityLog

import com.melrario.authenticator.data.Fido2CredentialRepository
import com.melrario.authenticator.data.Fido2RpRepository
import com.melrario.authenticator.data.Fido2UserRepository
import com.melrario.authenticator.model.ActivityLog
import com.melrario.authenticator.model.ActivityLogApiModel
import com.melrario.authenticator.model.CtapCommandType
import com.melrario.authenticator.model.RpInfo
import com.melrario.authenticator.model.UserInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

class ActivityLogHelper
@Inject
constructor(
    private val credentialRepository: Fido2CredentialRepository,
    private val fido2RpRepository: Fido2RpRepository,
    private val fido2UserRepository: Fido2UserRepository
) {

    suspend fun createActivityLogModel(
        credentialId: String,
        ctapCommandType: CtapCommandType,
        shouldShowLog: Boolean
    ): ActivityLog {

        // The !! throws NullPointerException when no credential is stored for this id, before any
        // other lookup runs.
        val credential = credentialRepository.getAsync(credentialId)!!

        val rpInfo = fido2RpRepository.getAsync(credential.rpId)

        val userInfo = fido2UserRepository.getAsync(credential.userId, credential.userName)

        // createdAt is taken now, in epoch milliseconds, so it records when the log was built. A
        // missing relying party or user record also throws, through the !! on rpInfo and userInfo.
        return ActivityLog(
            credentialId = credentialId,
            action = ctapCommandType,
            rpId = rpInfo!!.id,
            rpName = rpInfo.name,
            userId = userInfo!!.id,
            userName = userInfo.name,
            userDisplayName = userInfo.displayName,
            shouldShowLog = shouldShowLog,
            createdAt = System.currentTimeMillis(),
            securityKeyId = credential.securityKeyId
        )
    }

    fun mapLogModelToApiModel(log: ActivityLog): ActivityLogApiModel {

        val rpInfo = RpInfo(
            id = log.rpId,
            name = log.rpName
        )

        val userInfo = UserInfo(
            id = log.userId,
            name = log.userName,
            displayName = log.userDisplayName
        )

        return ActivityLogApiModel(
            rpInfo = rpInfo,
            userInfo = userInfo,
            action = log.action.commandType,
            credentialId = log.credentialId,
            shouldShowLog = log.shouldShowLog,
            createdAt = formatDate(log.createdAt)

        )
    }

    private fun formatDate(timeInMillis: Long): String {

        val date = Date(timeInMillis)
        // A new formatter is made on each call, since SimpleDateFormat is not thread-safe.
        // Locale.ENGLISH keeps the output fixed whatever the device locale is.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.ENGLISH)
        // GMT makes the literal 'Z' suffix correct. For example, 0 ms formats as
        // 1970-01-01T00:00:00.000Z.
        dateFormat.timeZone = TimeZone.getTimeZone("GMT")
        return dateFormat.format(date)

    }
}
