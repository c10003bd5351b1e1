/*
 * Wraps PairedPcDao with an API based on the PairedPc model. Writes convert the model with
 * toEntity and run the DAO call inside withContext(Dispatchers.IO). Reads map the stored entities
 * back with toModel. Reads come in three forms: a Flow that re-maps each emitted list, a
 * suspending one-shot list, and a lookup by pcId in both a plain and a suspending form.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.dao.PairedPcDao
import com.melrario.authenticator.model.PairedPc
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class PairedPcRepository @Inject constructor(private val pairedPcDao: PairedPcDao){

    suspend fun insert(pairedPc: PairedPc) {
        Logger.d(message = "insert: pairedPc= $pairedPc")
        withContext(Dispatchers.IO) {
            pairedPcDao.insert(pairedPc.toEntity())
        }
    }

    suspend fun update(pairedPc: PairedPc) {
        Logger.d(message = "update: pairedPc= $pairedPc")
        withContext(Dispatchers.IO) {
            pairedPcDao.update(pairedPc.toEntity())
        }
    }

    suspend fun delete(pairedPc: PairedPc) {
        Logger.d(message = "delete: pairedPc= $pairedPc")
        withContext(Dispatchers.IO) {
            pairedPcDao.delete(pairedPc.toEntity())
        }
    }

    suspend fun deleteAllPairedPcs() {
        Logger.d(message = "deleteAllPairedPcs: ")
        withContext(Dispatchers.IO) {
            pairedPcDao.deleteAllItems()
        }
    }

    /**
     * No dispatcher switch happens here; each list the DAO flow emits is converted element by
     * element, so collectors receive a new List<PairedPc> on every emission.
     */
    fun getAllPairedPcs(): Flow<List<PairedPc>> {
        Logger.d(message = "getAllPairedPcs: ")
        return pairedPcDao.getAllItems().map { entities ->
            entities.map { it.toModel() }
        }
    }

    suspend fun getAllPairedPcsAsync(): List<PairedPc> {
        Logger.d(message = "getAllPairedPcsAsync: ")
        return pairedPcDao.getAllItemsAsync().map { it.toModel() }
    }

    /**
     * This is not suspending, so the lookup runs on the caller's thread; a null from find gives a
     * null result.
     */
    fun get(pcId: String): PairedPc? {
        val pairedPc = pairedPcDao.find(pcId)?.toModel()
        Logger.d(message = "get: pcId= $pcId, pairedPc= $pairedPc")
        return pairedPc
    }
    suspend fun getAsync(pcId: String): PairedPc? {
        val pairedPc = pairedPcDao.findAsync(pcId)?.toModel()
        Logger.d(message = "getAsync: pcId= $pcId, pairedPc= $pairedPc")
        return pairedPc
    }


}
