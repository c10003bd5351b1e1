/*
 * Wraps the debug log DAO, turning DebugLog models into entities for writes and entities back into
 * models for reads. Inserts and deletes run on Dispatchers.IO. Logs can be read either as a Flow
 * that converts each emitted list or as a one-off suspending read.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.data.source.local.dao.DebugLogDao
import com.melrario.authenticator.model.DebugLog

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class DebugLogRepository @Inject constructor(private val debugLogDao: DebugLogDao) {
    /**
     * The explicit Unit return type drops whatever the DAO call returns.
     */
    suspend fun insert(debugLog: DebugLog): Unit = withContext(Dispatchers.IO) {
        debugLogDao.insert(debugLog.toEntity())
    }

    suspend fun delete(debugLog: DebugLog): Unit = withContext(Dispatchers.IO) {
        debugLogDao.delete(debugLog.toEntity())
    }

    suspend fun deleteOldLogs(): Unit = withContext(Dispatchers.IO) {
        debugLogDao.deleteOldItems()
    }

    suspend fun deleteAllLogs(): Unit = withContext(Dispatchers.IO) {
        debugLogDao.deleteAllItems()
    }

    fun getAllLogs(): Flow<List<DebugLog>> {
        // Each list the DAO flow emits is converted entry by entry into a new list of models.
        return debugLogDao.getAllItems().map { list -> list.map { it.toModel() } }
    }

    suspend fun getAllLogsAsync(): List<DebugLog> {
        // This read does not switch to Dispatchers.IO here, so it runs on the caller's dispatcher
        // unless the DAO moves it.
        return debugLogDao.getAllItemsAsync().map { it.toModel() }
    }
}
