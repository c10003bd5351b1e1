/*
 * Wraps an activity-log DAO so that each read and write runs on the IO dispatcher, whatever
 * coroutine context the caller uses. Stored entities and the ActivityLog model are converted with
 * toModel and toEntity, and each call is logged. The methods share no state beyond the DAO and
 * need no call order.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.dao.ActivityLogDao
import com.melrario.authenticator.model.ActivityLog
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ActivityLogRepository @Inject constructor(private val dao: ActivityLogDao) {

    suspend fun getCount(securityKeyId: String): Int = withContext(Dispatchers.IO) {
        // The count is logged through also and is still returned unchanged as the result.
        dao.getCount(securityKeyId).also {
            Logger.d(message = "getCount: activity logs count= $it")
        }
    }

    suspend fun getDistinctSecurityKeyIds(): List<String> = withContext(Dispatchers.IO) {
        dao.getDistinctSecurityKeyIds().also {
            Logger.d(message = "getDistinctSecurityKeyIds: securityKeyIds = $it")
        }
    }

    suspend fun getFirstN(securityKeyId: String, n: Int): List<ActivityLog> =
        withContext(Dispatchers.IO) {
            // Entities are mapped to models before logging, so the log shows the same list the
            // caller receives.
            dao.getFirstN(securityKeyId, n).map { it.toModel() }.also {
                Logger.d(message = "getFirstN: n= $n, activity logs= $it")
            }
        }

    suspend fun insert(activityLog: ActivityLog): Unit = withContext(Dispatchers.IO) {
        Logger.d(message = "insert: activityLog= $activityLog")
        dao.insert(activityLog.toEntity())
    }

    suspend fun delete(activityLogs: List<ActivityLog>): Unit = withContext(Dispatchers.IO) {
        Logger.d(message = "delete: activityLogs= $activityLogs")
        // The whole list goes to the DAO in one call, and an empty list still reaches it.
        dao.delete(activityLogs.map { it.toEntity() })
    }
}
