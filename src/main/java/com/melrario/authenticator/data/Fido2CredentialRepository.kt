/*
 * Wraps a FIDO2 credential DAO, converting each Fido2Credential model to an entity with toEntity
 * on writes and each entity back with toModel on reads, and logs every call at level 3. The
 * suspend write methods move the DAO call onto Dispatchers.IO with withContext. The plain
 * functions and several suspend reads call the DAO on whatever thread or dispatcher the caller is
 * using. Each AsyncJava method starts a new CoroutineScope on Dispatchers.IO and runs the matching
 * suspend method inside future, so Java callers get a CompletableFuture instead of having to call
 * a suspend function.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2CredentialDao
import com.melrario.authenticator.fido.model.fido2.Fido2Credential
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.future
import kotlinx.coroutines.withContext
import java.util.concurrent.CompletableFuture
import javax.inject.Inject

class Fido2CredentialRepository @Inject constructor(private val fido2CredentialDao: Fido2CredentialDao) {

    /**
     * The log line runs on the caller's thread; toEntity and the DAO insert both run inside the IO
     * block.
     */
    suspend fun insert(fido2Credential: Fido2Credential) {
        Logger.d(3, "insert: fido2Credential= $fido2Credential")

        withContext(Dispatchers.IO) {
            fido2CredentialDao.insert(fido2Credential.toEntity())
        }
    }

    /**
     * A new scope is made on every call and not kept, so the returned future is the only handle:
     * an exception from insert completes it exceptionally, and cancelling it cancels the
     * coroutine.
     */
    fun insertAsyncJava(fido2Credential: Fido2Credential): CompletableFuture<Unit> =
        CoroutineScope(Dispatchers.IO).future {
            insert(fido2Credential)
        }

    suspend fun update(fido2Credential: Fido2Credential) {
        Logger.d(3, "update: fido2Credential= $fido2Credential")

        withContext(Dispatchers.IO) {
            fido2CredentialDao.update(fido2Credential.toEntity())
        }
    }

    fun updateAsyncJava(fido2Credential: Fido2Credential): CompletableFuture<Unit> =
        CoroutineScope(Dispatchers.IO).future {
            update(fido2Credential)
        }

    suspend fun delete(fido2Credential: Fido2Credential) {
        Logger.d(3, "delete: fido2Credential= $fido2Credential")

        withContext(Dispatchers.IO) {
            fido2CredentialDao.delete(fido2Credential.toEntity())
        }
    }

    /**
     * Overload that passes only the id string to the DAO; unlike deleteByIdAsync further down, it
     * switches to Dispatchers.IO first.
     */
    suspend fun delete(credentialId: String) {
        Logger.d(3, "delete: credentialId= $credentialId")

        withContext(Dispatchers.IO) {
            fido2CredentialDao.delete(credentialId)
        }
    }

    fun deleteAsyncJava(fido2Credential: Fido2Credential): CompletableFuture<Unit> =
        CoroutineScope(Dispatchers.IO).future {
            delete(fido2Credential)
        }

    /**
     * Removes, by security key id, whatever rows the DAO's deleteRemoteCredentials query selects.
     */
    suspend fun deleteRemoteCredentials(securityKeyId: String) {
        Logger.d(3, "deleteRemoteCredentials: securityKeyId=" + securityKeyId)

        withContext(Dispatchers.IO) {
            fido2CredentialDao.deleteRemoteCredentials(securityKeyId)
        }
    }

    suspend fun deleteAllCredentials() {
        Logger.d(3, "deleteAllCredentials: ")

        withContext(Dispatchers.IO) {
            fido2CredentialDao.deleteAllItems()
        }
    }

    fun deleteAllCredentialsAsyncJava(): CompletableFuture<Unit> =
        CoroutineScope(Dispatchers.IO).future {
            deleteAllCredentials()
        }

    /**
     * Not a suspend function and has no dispatcher switch, so the DAO query runs on the calling
     * thread; the whole converted list is logged.
     */
    fun getAllCredentials(): List<Fido2Credential> {
        val credentials = fido2CredentialDao.getAllItems().map { it.toModel() }

        Logger.d(3, "getAllCredentials: credentials= $credentials")

        return credentials
    }

    suspend fun getCredentials(securityKeyId: String): List<Fido2Credential> =
        withContext(Dispatchers.IO) {
            fido2CredentialDao.getCredentials(securityKeyId).map { it.toModel() }
        }

    fun numOfCredentials(securityKeyId: String): Int {
        val num = fido2CredentialDao.numOfCredentials(securityKeyId)

        Logger.d(3, "numOfCredentials: num= $num")

        return num
    }

    fun numOfNonSystemicCredentials(securityKeyId: String): Int {
        val num = fido2CredentialDao.numOfNonSystemicCredentials(securityKeyId)

        Logger.d(3, "numOfNonSystemicCredentials: num= $num")

        return num
    }

    /**
     * The safe call skips toModel when find returns null, so an unknown id yields null.
     */
    fun get(credentialId: String): Fido2Credential? {
        val fido2Credential = fido2CredentialDao.find(credentialId)?.toModel()

        Logger.d(3, "get: credentialId= $credentialId, credential= $fido2Credential")

        return fido2Credential
    }

    /**
     * No withContext here, so findAsync runs on the caller's dispatcher; getAsyncJava supplies
     * Dispatchers.IO for Java callers.
     */
    suspend fun getAsync(credentialId: String): Fido2Credential? {
        val fido2Credential = fido2CredentialDao.findAsync(credentialId)?.toModel()

        Logger.d(
            3,
            "getAsync: credentialId= $credentialId, credential= $fido2Credential"
        )

        return fido2Credential
    }

    fun getAsyncJava(credentialId: String): CompletableFuture<Fido2Credential?> =
        CoroutineScope(Dispatchers.IO).future {
            getAsync(credentialId)
        }

    suspend fun getByRpAsync(rpId: String): List<Fido2Credential> {
        val credentials = fido2CredentialDao.findForRpAsync(rpId).map { it.toModel() }

        Logger.d(3, "getByRpAsync: rpId= $rpId, credentials= $credentials")

        return credentials
    }

    fun getByRpAsyncJava(rpId: String): CompletableFuture<List<Fido2Credential>> =
        CoroutineScope(Dispatchers.IO).future {
            getByRpAsync(rpId)
        }

    /**
     * Takes securityKeyId first, while getByRpUserSecurityKeyAsync takes it last; it logs only the
     * found credential's id, or null.
     */
    fun getByRpUser(
        securityKeyId: String,
        rpId: String,
        userId: String,
        userName: String
    ): Fido2Credential? {
        val fido2Credential =
            fido2CredentialDao.findForRpUser(securityKeyId, rpId, userId, userName)?.toModel()

        Logger.d(
            3,
            "getWithRpUser: securityKeyId= $securityKeyId rpId= $rpId, userId= $userId, userName= $userName" +
                    ", credentialId= ${fido2Credential?.id}"
        )

        return fido2Credential
    }

    suspend fun getByRpUserSecurityKeyAsync(
        rpId: String,
        userId: String,
        userName: String,
        securityKeyId: String
    ): Fido2Credential? {
        // Named arguments pin each value to its DAO parameter regardless of order.
        val fido2Credential = fido2CredentialDao.findForRpUserSecurityKeyAsync(
            rpId = rpId,
            userId = userId,
            userName = userName,
            securityKeyId = securityKeyId
        )?.toModel()

        Logger.d(
            3,
            "getByRpUserSecurityKeyAsync: rpId= $rpId, userId= $userId, userName= $userName," +
                    " credential= $fido2Credential"
        )

        return fido2Credential
    }

    /**
     * Passes positional arguments in the same order as the suspend method's parameters: rpId,
     * userId, userName, then securityKeyId.
     */
    fun getByRpUserSecurityKeyAsyncJava(
        rpId: String,
        userId: String,
        userName: String,
        securityKeyId: String
    ): CompletableFuture<Fido2Credential?> = CoroutineScope(Dispatchers.IO).future {
        getByRpUserSecurityKeyAsync(rpId, userId, userName, securityKeyId)
    }

    /**
     * Logs the raw DAO result before conversion and converts only when it is not null.
     */
    fun getLocalAutoEnrollmentCredential(securityKeyId: String): Fido2Credential? {
        val credential = fido2CredentialDao.getLocalAutoEnrollmentCredential(securityKeyId)

        Logger.d(3, "getLocalAutoEnrollmentCredential: credential= $credential")

        return credential?.toModel()
    }

    /**
     * Calls the DAO directly with no dispatcher switch, so the caller's context decides where it
     * runs.
     */
    suspend fun deleteByIdAsync(id: String) {
        Logger.d(3, "deleteByIdAsync: id= $id")
        fido2CredentialDao.deleteByIdAsync(id)
    }

    /**
     * Returns the DAO's value unchanged, including null.
     */
    fun getLastUsedCredentialSecurityKeyId(): String? {
        Logger.d(3, "getLastUsedCredentialSecurityKeyId: ")
        return fido2CredentialDao.getLastUsedCredentialSecurityKeyId()
    }
}
