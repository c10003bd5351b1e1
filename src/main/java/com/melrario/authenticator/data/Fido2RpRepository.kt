/*
 * Wraps the FIDO2 relying-party DAO so that callers work with Fido2Rp models instead of stored
 * entities. Each suspend write logs its argument, then switches to Dispatchers.IO before calling
 * the DAO. The AsyncJava variants run the same work in a fresh IO scope and return a
 * CompletableFuture for callers that cannot suspend. Reads map a found entity back with toModel
 * and return null when nothing matches the rpId.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2RpDao
import com.melrario.authenticator.fido.model.fido2.Fido2Rp
import java.util.concurrent.CompletableFuture
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.future
import kotlinx.coroutines.withContext

class Fido2RpRepository @Inject constructor(private val fido2RpDao: Fido2RpDao) {

    suspend fun insert(fido2Rp: Fido2Rp) {
        Logger.d(3, "insert: fido2Rp= $fido2Rp")
        withContext(Dispatchers.IO) {
            fido2RpDao.insert(fido2Rp.toEntity())
        }
    }

    /**
     * A new scope is created on every call, so the future is not tied to any lifecycle, and an
     * exception from insert completes the future exceptionally.
     */
    fun insertAsyncJava(fido2Rp: Fido2Rp): CompletableFuture<Unit> {
        return CoroutineScope(Dispatchers.IO).future { insert(fido2Rp) }
    }

    suspend fun update(fido2Rp: Fido2Rp) {
        Logger.d(3, "update: fido2Rp= $fido2Rp")
        withContext(Dispatchers.IO) {
            fido2RpDao.update(fido2Rp.toEntity())
        }
    }

    fun updateAsyncJava(fido2Rp: Fido2Rp): CompletableFuture<Unit> {
        return CoroutineScope(Dispatchers.IO).future { update(fido2Rp) }
    }

    suspend fun delete(fido2Rp: Fido2Rp) {
        Logger.d(3, "delete: fido2Rp= $fido2Rp")
        withContext(Dispatchers.IO) {
            fido2RpDao.delete(fido2Rp.toEntity())
        }
    }

    suspend fun deleteAllRps() {
        Logger.d(3, "deleteAllRps: ")
        withContext(Dispatchers.IO) {
            fido2RpDao.deleteAllItems()
        }
    }

    fun deleteAllRpsAsyncJava(): CompletableFuture<Unit> {
        return CoroutineScope(Dispatchers.IO).future { deleteAllRps() }
    }

    /**
     * Runs the DAO lookup on the calling thread with no dispatcher switch, so the caller waits
     * until find returns.
     */
    fun get(rpId: String): Fido2Rp? =
        fido2RpDao.find(rpId)?.toModel().also { rp ->
            Logger.d(3, "get: rpId= $rpId, rp= $rp")
        }

    /**
     * Calls findAsync directly, without the Dispatchers.IO switch that the write methods use.
     */
    suspend fun getAsync(rpId: String): Fido2Rp? =
        fido2RpDao.findAsync(rpId)?.toModel().also { rp ->
            Logger.d(3, "getAsync: rpId= $rpId, rp= $rp")
        }

    suspend fun setDefaultCredential(rpId: String, credentialId: String, setDefault: Boolean) {
        Logger.d(
            3,
            "setDefaultCredential: rpId= $rpId, credentialId= $credentialId, setDefault= $setDefault"
        )
        withContext(Dispatchers.IO) {
            // Passing null clears the default, so setDefault=false stores no default credential
            // for rpId, whatever credentialId holds.
            val defaultCredentialId = if (setDefault) credentialId else null
            fido2RpDao.setDefaultCredential(rpId, defaultCredentialId)
        }
    }

    fun setDefaultCredentialAsyncJava(rpId: String, credentialId: String, setDefault: Boolean) {
        Logger.d(
            3,
            "setDefaultCredentialAsyncJava: rpId= $rpId, credentialId= $credentialId, setDefault= $setDefault"
        )
        // The future is not returned, so this method comes back before the DAO write finishes.
        CoroutineScope(Dispatchers.IO).future {
            withContext(Dispatchers.IO) {
                val defaultCredentialId = if (setDefault) credentialId else null
                fido2RpDao.setDefaultCredential(rpId, defaultCredentialId)
            }
        }
    }

    fun getAsyncJava(rpId: String): CompletableFuture<Fido2Rp?> {
        return CoroutineScope(Dispatchers.IO).future { getAsync(rpId) }
    }

}
