/*
 * Reads FIDO2 credential records from the DAO and returns them as Fido2Account models, converting
 * each row with toModel(). Flow-returning queries convert on every emission, so collectors see new
 * lists as the DAO emits them. List and count queries run synchronously on the caller's thread,
 * while searchAccounts and getByIdsAsync move their DAO call onto Dispatchers.IO. Each query
 * writes a debug log line with its arguments.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2AccountDao
import com.melrario.authenticator.fido.model.fido2.Fido2Account
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext

class Fido2AccountRepository @Inject constructor(
    private val fido2AccountDao: Fido2AccountDao
) {
    fun getAllAccounts(securityKeyId: String): Flow<List<Fido2Account>> {
        Logger.d(3, "getAllAccounts: securityKeyId= $securityKeyId")
        // The outer map transforms each emitted list and the inner map converts its entries, so an
        // empty list from the DAO is emitted as an empty list.
        return fido2AccountDao.getAllItems(securityKeyId).map { it -> it.map { it.toModel() } }
    }

    fun get(credentialId: String): Flow<Fido2Account?> {
        Logger.d(3, "get account: credentialId= $credentialId")
        // A missing credential is emitted as null instead of failing.
        return fido2AccountDao.get(credentialId).map { it?.toModel() }
    }

    /**
     * Runs on the calling thread, with no dispatcher switch.
     */
    fun getForRp(rpId: String): List<Fido2Account> {
        Logger.d(3, "getForRp: rpId= $rpId")
        return fido2AccountDao.getForRp(rpId).map { it.toModel() }
    }

    fun getAllowedCredentialsForRp(rpId: String, ids : List<String>) : List<Fido2Account> {
        Logger.d(3, "getAllowedCredentialsForRp: rpId= $rpId , ids= $ids")
        return fido2AccountDao.getAllowedCredentialsForRp(rpId,ids).map { it.toModel() }
    }

    suspend fun searchAccounts(securityKeyId: String, keyword: String): List<Fido2Account> = withContext(Dispatchers.IO) {
        val accounts = fido2AccountDao.search(securityKeyId, keyword).map { it.toModel() }
        // Logs the whole converted result list, not just its size.
        Logger.d(3, "searchAccounts: securityKeyId=$securityKeyId, keyword=$keyword, accounts= $accounts")
        accounts
    }

    fun numOfCredentials(securityKeyId: String) = fido2AccountDao.numOfCredentials(securityKeyId).also {
        Logger.d(3, "numOfCredentials: securityKeyId= $securityKeyId, numOfCredentials= $it")
    }

    fun numOfNonSystemicCredentials(securityKeyId: String) = fido2AccountDao.numOfNonSystemicCredentials(securityKeyId).also {
        Logger.d(3, "numOfNonSystemicCredentials: securityKeyId= $securityKeyId, num: $it")
    }

    suspend fun getByIdsAsync(ids: List<String>): List<Fido2Account> {
        Logger.d(3, "getByIdsAsync: ids= $ids")
        return withContext(Dispatchers.IO) {
            fido2AccountDao.findForIdsAsync(ids).map { it.toModel() }
        }
    }
}
