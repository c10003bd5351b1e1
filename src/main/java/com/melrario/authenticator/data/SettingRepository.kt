/*
 * Wraps the settings DAO, converting between entity and model types and logging each call. Insert,
 * update and delete-all switch to the IO dispatcher before touching the DAO. The stored setting
 * can be read four ways: a plain call, a suspend call, a Flow that converts each emission, and a
 * CompletableFuture for Java callers that is built on the suspend read.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.dao.SettingDao
import com.melrario.authenticator.data.source.local.entity.SettingEntity
import com.melrario.authenticator.model.Setting
import java.util.concurrent.CompletableFuture
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.future.future
import kotlinx.coroutines.withContext

class SettingRepository @Inject constructor(private val settingDao: SettingDao) {
    /**
     * Unlike update, this takes an entity as is and does no model conversion.
     */
    suspend fun insert(setting: SettingEntity) {
        Logger.d(3, "insert: setting= $setting")
        withContext(Dispatchers.IO) {
            settingDao.insert(setting)
        }
    }

    suspend fun update(setting: Setting) {
        Logger.d(3, "update: setting= $setting")
        withContext(Dispatchers.IO) {
            // The row already exists, so it is updated in place; the DAO's insert aborts on an
            // existing id.
            settingDao.update(setting.toEntity())
        }
    }


    suspend fun deleteAllItems() {
        Logger.d(3, "deleteAllItems: ")
        withContext(Dispatchers.IO) {
            settingDao.deleteAllItems()
        }
    }

    /**
     * The DAO is called on the caller's thread with no dispatcher switch, and the result is null
     * when find returns no row.
     */
    fun get(): Setting? {
        val setting = settingDao.find()?.toModel()
        Logger.d(3, "get: setting= $setting")
        return setting
    }

    /**
     * There is no withContext here, so which thread is used is left to the DAO's suspend function.
     */
    suspend fun getAsync(): Setting? {
        val setting = settingDao.findAsync()?.toModel()
        Logger.d(3, "getAsync: setting= $setting")
        return setting
    }

    fun getLive(): Flow<Setting?> {
        Logger.d(3, "getLive: ")
        val settingsLive = settingDao.findLive()
        // The safe call keeps an emission for a missing row as null instead of converting it.
        return settingsLive.map { it?.toModel() }
    }

    fun getAsyncJava(): CompletableFuture<Setting?> {
        // Each call creates a new scope on the IO dispatcher and wraps getAsync's result in a
        // future, so callers that cannot suspend can still read the setting.
        return CoroutineScope(Dispatchers.IO).future {
            getAsync()
        }
    }

}
