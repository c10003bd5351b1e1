/*
 * Stores, updates and deletes security key licenses through their DAO, converting each model with
 * toEntity() and logging each argument or result at level 3. The suspend methods move the DAO
 * write onto Dispatchers.IO. Two wrappers expose insert and update to Java callers as
 * CompletableFuture values that finish when the suspend call returns or fail with its exception.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.dao.SecurityKeyLicenseDao
import com.melrario.authenticator.model.SecurityKeyLicense
import java.util.concurrent.CompletableFuture
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.future
import kotlinx.coroutines.withContext

class SecurityKeyLicenseRepository @Inject constructor(private val securityKeyLicenseDao: SecurityKeyLicenseDao) {

    suspend fun insert(securityKeyLicense: SecurityKeyLicense) {
        Logger.d(3, "insert: securityKeyLicense= $securityKeyLicense")
        withContext(Dispatchers.IO) {
            securityKeyLicenseDao.insert(securityKeyLicense.toEntity())
        }
    }

    /**
     * Each call builds a fresh IO scope that nothing here keeps or cancels; the future completes
     * with Unit once insert returns.
     */
    fun insertAsyncJava(securityKeyLicense: SecurityKeyLicense): CompletableFuture<Unit> =
        CoroutineScope(Dispatchers.IO).future {
            insert(securityKeyLicense)
        }

    suspend fun update(securityKeyLicense: SecurityKeyLicense) {
        Logger.d(3, "update: securityKeyLicense= $securityKeyLicense")
        withContext(Dispatchers.IO) {
            securityKeyLicenseDao.update(securityKeyLicense.toEntity())
        }
    }

    /**
     * Unlike the writes, runs the DAO query in the caller's context.
     */
    suspend fun getLastInsertedId(): Int {
        val id = securityKeyLicenseDao.getLastInsertedId()
        Logger.d(3, "getLastInsertedId: id= $id")
        return id
    }

    fun updateAsyncJava(securityKeyLicense: SecurityKeyLicense): CompletableFuture<Unit> =
        CoroutineScope(Dispatchers.IO).future {
            update(securityKeyLicense)
        }

    suspend fun deleteLicenseById(licenseId: Int) {
        Logger.d(3, "deleteLicenseById: licenseId= $licenseId")
        withContext(Dispatchers.IO) {
            securityKeyLicenseDao.deleteById(licenseId)
        }
    }
}
