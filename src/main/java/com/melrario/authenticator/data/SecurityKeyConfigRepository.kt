/*
 * Wraps the security key config DAO, converting each model with toEntity() before storage and
 * logging every argument or result at level 3. Insert, update and delete suspend and move only the
 * DAO call onto Dispatchers.IO; the log line before it still runs in the caller's context.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.dao.SecurityKeyConfigDao
import com.melrario.authenticator.model.SecurityKeyConfig
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SecurityKeyConfigRepository @Inject constructor(private val securityKeyConfigDao: SecurityKeyConfigDao) {
    suspend fun insert(securityKeyConfig: SecurityKeyConfig) {
        Logger.d(3, "insert: securityKeyConfig= $securityKeyConfig")
        withContext(Dispatchers.IO) {
            securityKeyConfigDao.insert(securityKeyConfig.toEntity())
        }
    }

    suspend fun update(securityKeyConfig: SecurityKeyConfig) {
        Logger.d(3, "update: securityKeyConfig= $securityKeyConfig")
        withContext(Dispatchers.IO) {
            securityKeyConfigDao.update(securityKeyConfig.toEntity())
        }
    }

    /**
     * Neither suspends nor switches dispatcher, so the DAO call runs on whichever thread the
     * caller uses.
     */
    fun increaseOfflineUsageCounter(securityKeyConfigId: Int) {
        Logger.d(3, "increaseOfflineUsageCounter: securityKeyConfigId= $securityKeyConfigId")
        securityKeyConfigDao.increaseOfflineUsageCounter(securityKeyConfigId)
    }

    /**
     * Suspends but keeps the caller's context, without the IO switch the writes use.
     */
    suspend fun getLastInsertedId(): Int {
        val id = securityKeyConfigDao.getLastInsertedId()
        Logger.d(3, "getLastInsertedId: id= $id")
        return id
    }

    suspend fun deleteConfigById(configId: Int) {
        Logger.d(3, "deleteConfigById: configId= $configId")
        withContext(Dispatchers.IO) {
            securityKeyConfigDao.deleteById(configId)
        }
    }
}
