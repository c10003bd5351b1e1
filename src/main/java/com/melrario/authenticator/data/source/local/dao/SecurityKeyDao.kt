/*
 * Queries and updates the security_key table, covering default-key selection, workspace moves,
 * usage time and a crypto counter. Only one row should carry is_default, and clearAndSetDefaultKey
 * keeps that rule by clearing every flag before setting one. Default lookups read is_default as a
 * truth value and take a single row with LIMIT 1. Methods come in Flow, suspend and blocking forms
 * over the same SQL. A personal key is one whose workspace_id names a security_key_workspace row
 * of type 2.
 */
package com.melrario.authenticator.data.source.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.melrario.authenticator.data.source.local.entity.SecurityKeyDetailsEntity
import com.melrario.authenticator.data.source.local.entity.SecurityKeyEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SecurityKeyDao {

    @Transaction
    @Query("SELECT * FROM security_key")
    fun getAllItems(): Flow<List<SecurityKeyEntity>>

    @Transaction
    @Query("SELECT * FROM security_key")
    suspend fun getAllItemsAsync(): List<SecurityKeyEntity>

    @Transaction
    @Query("SELECT * FROM security_key")
    fun getAllItemsDetails(): Flow<List<SecurityKeyDetailsEntity>>

    @Transaction
    @Query("SELECT * FROM security_key")
    suspend fun getAllItemsDetailsAsync(): List<SecurityKeyDetailsEntity>

    @Transaction
    @Query("SELECT * FROM security_key WHERE id =:securityKeyId")
    fun find(securityKeyId: String): SecurityKeyEntity

    @Transaction
    @Query("SELECT * FROM security_key WHERE id =:securityKeyId")
    suspend fun findAsync(securityKeyId: String): SecurityKeyEntity

    /**
     * If several rows were flagged, LIMIT 1 without ORDER BY returns one of them in no defined
     * order.
     */
    @Transaction
    @Query("SELECT * FROM security_key WHERE is_default LIMIT 1")
    fun findDefault(): SecurityKeyEntity?

    @Transaction
    @Query("SELECT * FROM security_key ORDER BY used_at DESC LIMIT 1")
    fun getLastUsedSecurityKey(): SecurityKeyDetailsEntity

    /**
     * A null id makes id = NULL match no row, so the result is null.
     */
    @Transaction
    @Query("SELECT * FROM security_key WHERE id =:securityKeyId")
    fun findDetails(securityKeyId: String?): SecurityKeyDetailsEntity?

    @Transaction
    @Query("SELECT * FROM security_key WHERE id =:securityKeyId")
    fun findDetailsFlow(securityKeyId: String?): Flow<SecurityKeyDetailsEntity?>

    @Transaction
    @Query("SELECT * FROM security_key WHERE id =:securityKeyId")
    suspend fun findAsyncDetails(securityKeyId: String?): SecurityKeyDetailsEntity?

    @Transaction
    @Query("SELECT * FROM security_key WHERE is_default limit 1")
    fun findDefaultDetails(): SecurityKeyDetailsEntity?

    @Transaction
    @Query("SELECT * FROM security_key WHERE is_default limit 1")
    fun findDefaultDetailsLive(): Flow<SecurityKeyDetailsEntity?>

    @Transaction
    @Query("SELECT * FROM security_key WHERE is_default limit 1")
    suspend fun findAsyncDefaultDetails(): SecurityKeyDetailsEntity?

    @Transaction
    @Query("SELECT status FROM security_key WHERE id =:securityKeyId")
    fun getKeyStatus(securityKeyId: String?): Int

    /**
     * CASE WHEN EXISTS gives 0 or 1, which Room maps to the Boolean.
     */
    @Transaction
    @Query("SELECT CASE WHEN EXISTS (SELECT 1 FROM security_key WHERE id =:securityKeyId) THEN 1 ELSE 0 END")
    fun exist(securityKeyId: String): Boolean

    /**
     * Gets true if default securityKey exists
     */
    @Transaction
    @Query("SELECT CASE WHEN EXISTS (SELECT 1 FROM security_key WHERE is_default limit 1) THEN 1 ELSE 0 END")
    fun existDefaultKey(): Boolean

    /**
     * Gets true if personal securityKey exists
     */
    @Transaction
    @Query("SELECT CASE WHEN EXISTS (SELECT 1 FROM security_key WHERE workspace_id IN (SELECT id FROM security_key_workspace WHERE type=2) limit 1) THEN 1 ELSE 0 END")
    fun existPersonalKey(): Boolean

    /**
     * Reads the client_pin table, not security_key, and returns the id of one row whose id is not
     * null, or null when no such row exists.
     */
    @Transaction
    @Query("SELECT id FROM client_pin WHERE id not null limit 1")
    fun getClientPinSecurityKeyId(): String?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(securityKeyEntity: SecurityKeyEntity)

    /**
     * Sets the flag without clearing the others, so calling it on its own can leave two defaults.
     */
    @Query("UPDATE security_key SET is_default = 1 WHERE id = :securityKeyId")
    suspend fun setDefaultKey(securityKeyId: String)

    /**
     * Example: A is the default and clearAndSetDefaultKey(B) runs; clearDefaultKey sets A and B to
     * 0, then B becomes 1. Running both steps in one transaction means other readers never see the
     * state with no default. If B does not exist, no key ends up as the default.
     */
    @Transaction
    suspend fun clearAndSetDefaultKey(securityKeyId: String) {
        clearDefaultKey()
        setDefaultKey(securityKeyId)
    }

    /**
     * Moves every key of one workspace to another in a single statement; nothing here checks that
     * the new workspace id exists.
     */
    @Transaction
    @Query("UPDATE security_key SET workspace_id = :newWorkspaceId WHERE workspace_id = :oldWorkspaceId")
    suspend fun updateWorkspaceId(oldWorkspaceId: String, newWorkspaceId: String)

    /**
     * getLastUsedSecurityKey reads used_at and returns the row with the largest value.
     */
    @Transaction
    @Query("UPDATE security_key SET used_at = :timeInMillis WHERE id = :securityKeyId")
    fun updateUsedAt(securityKeyId: String, timeInMillis: Long)


    @Transaction
    @Query("SELECT COUNT(*) FROM security_key")
    fun numOfItems(): Int

    /**
     * Returns 0 when the workspace has no keys.
     */
    @Transaction
    @Query("SELECT COUNT(*) FROM security_key WHERE workspace_id=:workspaceId")
    suspend fun numberOfKeysInWorkspace(workspaceId: String): Int

    /**
     * Clears the flag on every row, leaving no default until setDefaultKey runs.
     */
    @Transaction
    @Query("UPDATE security_key SET is_default = 0")
    suspend fun clearDefaultKey()

    @Transaction
    @Delete
    suspend fun delete(securityKeyEntity: SecurityKeyEntity)

    /**
     * REPLACE resolves a constraint conflict by removing the conflicting row; the update still
     * finds its row by primary key.
     */
    @Transaction
    @Update(onConflict = OnConflictStrategy.REPLACE)
    suspend fun update(securityKeyEntity: SecurityKeyEntity)

    @Transaction
    @Query("DELETE FROM security_key")
    suspend fun deleteAllItems()

    /**
     * Room stores the Boolean as 1 or 0.
     */
    @Transaction
    @Query("UPDATE security_key SET should_upgrade_license = :shouldUpgrade WHERE id=:securityKeyId")
    suspend fun updateShouldUpgradeLicense(securityKeyId: String, shouldUpgrade: Boolean)

    /**
     * Passing null clears the stored public key.
     */
    @Transaction
    @Query("UPDATE security_key SET server_side_public_key = :publicKey WHERE id=:securityKeyId")
    suspend fun updateServerSidePublicKey(securityKeyId: String, publicKey: String?)

    /**
     * Adds to the counter instead of setting it: a counter of 10 with cryptoCounter = 3 becomes
     * 13, and a negative argument lowers it.
     */
    @Query("UPDATE security_key SET crypto_counter = crypto_counter + :cryptoCounter WHERE id=:securityKeyId")
    fun updateCryptoCounter(securityKeyId: String, cryptoCounter: Long)

    /**
     * This read runs separately from the add above, so read after updateCryptoCounter to get the
     * new total.
     */
    @Query("SELECT crypto_counter FROM security_key WHERE id=:securityKeyId")
    fun getCryptoCounter(securityKeyId: String): Long

    @Query("SELECT id FROM security_key")
    suspend fun findAllIds(): List<String>

    /**
     * Runs the same query as findAllIds in blocking form, callable without a coroutine.
     */
    @Query("SELECT id FROM security_key")
    fun findAllIdsJava(): List<String>

    /**
     * Uses the same personal-workspace (type 2) test as existPersonalKey.
     */
    @Query("SELECT * FROM security_key WHERE workspace_id IN (SELECT id FROM security_key_workspace WHERE type=2) limit 1")
    suspend fun getPersonalSecurityKey(): SecurityKeyEntity?

}
