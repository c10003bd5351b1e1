/*
 * Wraps SecurityKeyDao so callers work with SecurityKey and SecurityKeyDetails models instead of
 * stored entities: writes convert with toEntity, reads convert results with toModel, and each call
 * except numberOfKeysInWorkspace logs through Logger.d at level 3. Some suspend methods move the
 * DAO call onto Dispatchers.IO with withContext. Other suspend methods call the DAO on the
 * caller's dispatcher, and plain functions run on whatever thread calls them. Flow readers convert
 * every emission, so observers receive models as the stored rows change. The Java-facing methods
 * wrap the suspend methods in a CompletableFuture.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.dao.SecurityKeyDao
import com.melrario.authenticator.domain.SecurityKeyStatus
import com.melrario.authenticator.model.SecurityKey
import com.melrario.authenticator.model.SecurityKeyDetails
import java.util.concurrent.CompletableFuture
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.future.future
import kotlinx.coroutines.withContext

class SecurityKeyRepository @Inject constructor(
    private val securityKeyDao: SecurityKeyDao
) {
    suspend fun insert(securityKey: SecurityKey) {
        Logger.d(3, "insert: securityKey= $securityKey")
        withContext(Dispatchers.IO) {
            securityKeyDao.insert(securityKey.toEntity())
        }
    }

    suspend fun update(securityKey: SecurityKey) {
        Logger.d(3, "update: securityKey= $securityKey")
        withContext(Dispatchers.IO) {
            securityKeyDao.update(securityKey.toEntity())
        }
    }

    /**
     * Each call builds a new CoroutineScope on Dispatchers.IO and keeps no reference to it, so the
     * returned future is the only handle on the work. An exception thrown by update completes the
     * future exceptionally.
     */
    fun updateAsyncJava(securityKey: SecurityKey): CompletableFuture<Unit> = CoroutineScope(Dispatchers.IO).future {
        update(securityKey)
    }

    /**
     * Passes both ids to the DAO in one call; no SecurityKey is loaded or converted here.
     */
    suspend fun updateWorkspaceId(oldWorkspaceId: String, newWorkspaceId: String) {
        Logger.d(3, "updateWorkspaceId: oldWorkspaceId= $oldWorkspaceId , newWorkspaceId= $newWorkspaceId")
        withContext(Dispatchers.IO) {
            securityKeyDao.updateWorkspaceId(oldWorkspaceId, newWorkspaceId)
        }
    }

    suspend fun delete(securityKey: SecurityKey) {
        Logger.d(3, "delete: securityKey= $securityKey")
        withContext(Dispatchers.IO) {
            securityKeyDao.delete(securityKey.toEntity())
        }
    }

    suspend fun deleteAllItems() {
        Logger.d(3, "deleteAllItems: ")
        withContext(Dispatchers.IO) {
            securityKeyDao.deleteAllItems()
        }
    }

    /**
     * Has no dispatcher switch, so the lookup runs on the calling thread. The safe call skips
     * toModel and returns null when find finds nothing.
     */
    fun get(securityKeyId: String): SecurityKey? {
        val securityKey = securityKeyDao.find(securityKeyId)?.toModel()
        Logger.d(3, "get: securityKeyId= $securityKeyId, securityKey= $securityKey")
        return securityKey
    }

    fun getDetails(securityKeyId: String): SecurityKeyDetails? {
        val securityKey =
            securityKeyDao.findDetails(securityKeyId)?.toModel()
        Logger.d(3, "getDetails: securityKeyId= $securityKeyId, securityKey= $securityKey")
        return securityKey
    }

    /**
     * The log line runs when the Flow is built, not when it is collected. A null emission stays
     * null instead of reaching toModel.
     */
    fun findDetailsFlow(securityKeyId: String): Flow<SecurityKeyDetails?> {
        Logger.d(3, "findDetailsFlow: securityKeyId= $securityKeyId")
        return securityKeyDao.findDetailsFlow(securityKeyId).map { it?.toModel() }
    }

    /**
     * The log call sits inside withContext so it can report the converted result before it is
     * returned.
     */
    suspend fun getPersonalSecurityKey(): SecurityKey? {
        return withContext(Dispatchers.IO) {
            val securityKey = securityKeyDao.getPersonalSecurityKey()?.toModel()
            Logger.d(3, "getPersonalSecurityKey: securityKey= $securityKey")
            securityKey
        }
    }

    /**
     * The DAO returns a raw status value, which SecurityKeyStatus.ofValue turns into the enum
     * type.
     */
    fun getKeyStatus(securityKeyId: String): SecurityKeyStatus {
        Logger.d(3, "getKeyStatus: securityKeyId= $securityKeyId")
        return SecurityKeyStatus.ofValue(
            securityKeyDao.getKeyStatus(
                securityKeyId
            )
        )
    }

    fun getCryptoCounter(securityKeyId: String): Long {
        Logger.d(3, "getCryptoCounter: securityKeyId= $securityKeyId")
        return securityKeyDao.getCryptoCounter(securityKeyId)
    }

    /**
     * Calls toModel with no safe call, so this method returns a non-null result.
     */
    fun getLastUsedSecurityKey(): SecurityKeyDetails {
        Logger.d(3, "getLastUsedSecurityKey:")
        return securityKeyDao.getLastUsedSecurityKey().toModel()
    }

    /**
     * A single DAO call handles the default switch. This repository does not clear the previous
     * default itself, so any rule of a single default lives in the DAO.
     */
    suspend fun setDefaultKey(securityKeyId: String) {
        Logger.d(3, "setDefaultKey: securityKeyId= $securityKeyId")
        withContext(Dispatchers.IO) {
            securityKeyDao.clearAndSetDefaultKey(securityKeyId)
        }
    }

    /**
     * Not a suspend function and has no dispatcher switch, so the write runs on the calling
     * thread.
     */
    fun updateCryptoCounter(securityKeyId: String, cryptoCounter: Long) {
        Logger.d(3, "updateCryptoCounter: securityKeyId= $securityKeyId, cryptoCounter= $cryptoCounter")
        securityKeyDao.updateCryptoCounter(securityKeyId, cryptoCounter)
    }

    /**
     * Although it suspends, it has no withContext, so the DAO call runs on the caller's
     * dispatcher.
     */
    suspend fun updateServerSidePublicKey(securityKeyId: String, publicKey: String) {
        Logger.d(3, "updateServerSidePublicKey: securityKeyId= $securityKeyId, publicKey= $publicKey")
        securityKeyDao.updateServerSidePublicKey(securityKeyId, publicKey)
    }

    suspend fun updateShouldUpgradeLicense(securityKeyId: String, shouldUpgrade: Boolean) {
        Logger.d(3, "updateShouldUpgradeLicense: securityKeyId= $securityKeyId, shouldUpgrade= $shouldUpgrade")
        withContext(Dispatchers.IO) {
            securityKeyDao.updateShouldUpgradeLicense(securityKeyId, shouldUpgrade)
        }
    }

    fun updateUsedAt(securityKeyId: String, timeInMillis: Long) {
        Logger.d(3, "updateUsedAt: securityKeyId= $securityKeyId, timeInMillis= $timeInMillis")
        securityKeyDao.updateUsedAt(securityKeyId, timeInMillis)
    }

    fun getDefault(): SecurityKey? {
        val securityKey = securityKeyDao.findDefault()?.toModel()
        Logger.d(3, "getDefault: securityKey= $securityKey")
        return securityKey
    }

    suspend fun getAllIds(): List<String> {
        return withContext(Dispatchers.IO) {
            val ids = securityKeyDao.findAllIds()
            Logger.d(3, "getAllIds: ids= $ids")
            ids
        }
    }

    /**
     * A synchronous counterpart of getAllIds. It reads through a separate DAO method and runs on
     * the calling thread.
     */
    fun getAllIdsJava(): List<String> {
        val ids = securityKeyDao.findAllIdsJava()
        Logger.d(3, "getAllIdsJava: ids= $ids")
        return ids
    }

    /**
     * Returns a cold flow: each collector starts its own collection of the DAO flow. Every emitted
     * list is converted element by element and forwarded. The log line runs once, when the flow is
     * built.
     */
    fun getAllDetailsLiveData(): Flow<List<SecurityKeyDetails>> {
        Logger.d(3, "getAllDetailsLiveData: ")
        return flow {
            securityKeyDao.getAllItemsDetails().map { securityKeys -> securityKeys.map { it.toModel() } }
                .collect { securityKeys -> emit(securityKeys) }
        }
    }

    /**
     * Has no withContext, so the thread used for the query depends on the suspend DAO method.
     */
    suspend fun getAllAsync(): List<SecurityKey> {
        Logger.d(3, "getAllAsync: ")
        return securityKeyDao.getAllItemsAsync().map { it.toModel() }
    }

    suspend fun getAllDetailsAsync(): List<SecurityKeyDetails> {
        Logger.d(3, "getAllDetailsAsync: ")
        return securityKeyDao.getAllItemsDetailsAsync().map { it.toModel() }
    }

    /**
     * Like updateAsyncJava, it starts a new IO-bound scope for each call. A failure in
     * getAllDetailsAsync completes the future exceptionally.
     */
    fun getAllDetailsAsyncJava(): CompletableFuture<List<SecurityKeyDetails>> {
        return CoroutineScope(Dispatchers.IO).future {
            getAllDetailsAsync()
        }
    }

    suspend fun getAsync(securityKeyId: String): SecurityKey? {
        val securityKey = securityKeyDao.findAsync(securityKeyId)?.toModel()
        Logger.d(3, "getAsync: securityKeyId= $securityKeyId, securityKey = $securityKey")
        return securityKey
    }

    suspend fun getAsyncDetails(securityKeyId: String): SecurityKeyDetails? {
        val securityKey = securityKeyDao.findAsyncDetails(securityKeyId)?.toModel()
        Logger.d(3, "getAsyncDetails: securityKeyId= $securityKeyId, securityKey= $securityKey")
        return securityKey
    }

    /**
     * A null result from getAsyncDetails completes the future with null rather than with an
     * exception.
     */
    fun getAsyncDetailsJava(securityKeyId: String): CompletableFuture<SecurityKeyDetails?> {
        return CoroutineScope(Dispatchers.IO).future {
            getAsyncDetails(securityKeyId)
        }
    }

    fun getClientPinSecurityKeyId(): String? {
        Logger.d(3, "getClientPinSecurityKeyId")
        return securityKeyDao.getClientPinSecurityKeyId()
    }

    /**
     * Both existSecurityKey() and existMultipleSecurityKeys() derive their answer from this count.
     */
    fun numOfSecurityKeys(): Int {
        val numOfItems = securityKeyDao.numOfItems()
        Logger.d(3, "numOfSecurityKeys: num= $numOfItems")
        return numOfItems
    }

    fun existPersonalKey(): Boolean {
        val existPersonalKey = securityKeyDao.existPersonalKey()
        Logger.d(3, "existPersonalKey: exist= $existPersonalKey")
        return existPersonalKey
    }

    fun existSecurityKey(securityKeyId: String): Boolean {
        val exists = securityKeyDao.exist(securityKeyId)
        Logger.d(3, "existSecurityKey: id= $securityKeyId , exist= $exists")
        return exists
    }

    /**
     * With a count of 1, this returns true, while existMultipleSecurityKeys returns false. With a
     * count of 0, both return false.
     */
    fun existSecurityKey(): Boolean {
        val exists = numOfSecurityKeys() > 0
        Logger.d(3, "existSecurityKey: exist= $exists")
        return exists
    }

    /**
     * Needs at least two keys: a count of 2 gives true and a count of 1 gives false.
     */
    fun existMultipleSecurityKeys(): Boolean {
        val exists = numOfSecurityKeys() > 1
        Logger.d(3, "existMultipleSecurityKeys: exist= $exists")
        return exists
    }

    /**
     * Unlike the other methods, this one logs nothing. The query runs on Dispatchers.IO.
     */
    suspend fun numberOfKeysInWorkspace(workspaceId: String): Int {
        return withContext(Dispatchers.IO) {
            securityKeyDao.numberOfKeysInWorkspace(workspaceId)
        }
    }
}
