/*
 * Room entity for one activity_log row, which records an action type on a credential together with
 * rp and user names, the key id, a creation time and whether the entry is shown; toModel turns it
 * into an ActivityLog.
 */
package com.melrario.authenticator.data.source.local.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.melrario.authenticator.model.ActivityLog
import com.melrario.authenticator.model.CtapCommandType

@Entity(tableName = "activity_log")
data class ActivityLogEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Int = 0,
    @ColumnInfo(name = "credential_id")
    val credentialId: String,
    @ColumnInfo(name = "action_type")
    val actionType: CtapCommandType,
    @ColumnInfo(name = "rp_id")
    val rpId: String,
    @ColumnInfo(name = "rp_name")
    val rpName: String?,
    @ColumnInfo(name = "user_id")
    val userId: String,
    @ColumnInfo(name = "user_name")
    val userName: String?,
    @ColumnInfo(name = "user_display_name")
    val userDisplayName: String?,
    @ColumnInfo(name = "should_show_log")
    val shouldShowLog: Boolean,
    @ColumnInfo(name = "created_at")
    val createdAt: Long,
    @ColumnInfo(name = "security_key_id")
    val securityKeyId: String,
) {
    /**
     * Arguments are passed by position, and rpName, userName and userDisplayName all have type
     * String?, so reordering them in ActivityLog would still compile but swap the values.
     */
    fun toModel(): ActivityLog =
        ActivityLog(
            id,
            credentialId,
            actionType,
            rpId,
            rpName,
            userId,
            userName,
            userDisplayName,
            shouldShowLog,
            createdAt,
            securityKeyId,
        )
}
