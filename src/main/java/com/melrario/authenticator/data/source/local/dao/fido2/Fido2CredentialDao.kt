/*
 * Reads and writes fido2_credential rows as Fido2CredentialEntity: lookups by id, relying party,
 * user and security key, counts per key, and inserts, updates and deletes. Paired methods such as
 * find and findAsync run the same SQL, one blocking and one suspending. A credential refers to its
 * user through the user_id and user_name pair and to its key through security_key_id.
 */
package com.melrario.authenticator.data.source.local.dao.fido2

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2CredentialEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface Fido2CredentialDao {
    @Query("SELECT * FROM fido2_credential ORDER BY last_used DESC")
    fun getAllItems(): List<Fido2CredentialEntity>

    @Query("SELECT * FROM fido2_credential WHERE rp_id = :rpId")
    fun findForRp(rpId: String): List<Fido2CredentialEntity>

    /**
     * Room binds parameters by name, so key id comes first here but last in
     * findForRpUserSecurityKeyAsync; callers must not carry positional arguments across from one
     * to the other.
     */
    @Query("SELECT * FROM fido2_credential WHERE rp_id = :rpId AND security_key_id = :securityKeyId AND user_id = :userId AND user_name = :userName")
    fun findForRpUser(
        securityKeyId: String,
        rpId: String,
        userId: String,
        userName: String,
    ): Fido2CredentialEntity

    @Query("SELECT * FROM fido2_credential WHERE rp_id = :rpId")
    suspend fun findForRpAsync(rpId: String): List<Fido2CredentialEntity>

    @Query("SELECT * FROM fido2_credential WHERE rp_id = :rpId AND security_key_id = :securityKeyId AND user_id = :userId AND user_name = :userName")
    suspend fun findForRpUserSecurityKeyAsync(
        rpId: String,
        userId: String,
        userName: String,
        securityKeyId: String,
    ): Fido2CredentialEntity

    @Query("SELECT * FROM fido2_credential WHERE id = :id")
    fun find(id: String): Fido2CredentialEntity

    @Query("SELECT * FROM fido2_credential WHERE id = :id")
    suspend fun findAsync(id: String): Fido2CredentialEntity

    @Query("SELECT * FROM fido2_credential WHERE id IN (:ids)")
    fun findForIdsAsync(ids: List<String>): Flow<List<Fido2CredentialEntity>>

    /**
     * REPLACE deletes any row whose key conflicts with the new one before inserting it, so
     * inserting a credential with an existing id overwrites that row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(fido2CredentialEntity: Fido2CredentialEntity)

    /**
     * Updates the row with the entity's primary key; if no row has that key, nothing changes.
     */
    @Update
    suspend fun update(fido2CredentialEntity: Fido2CredentialEntity)

    @Delete
    suspend fun delete(fido2CredentialEntity: Fido2CredentialEntity)

    /**
     * Runs the same SQL as deleteByIdAsync.
     */
    @Query("DELETE FROM fido2_credential WHERE id = :credentialId")
    suspend fun delete(credentialId: String)

    /**
     * Removes the key's remote (ON_CLOUD_HSM, storage_location = 2) rows, the ones getCredentials
     * reads.
     */
    @Query("DELETE FROM fido2_credential WHERE security_key_id = :securityKeyId AND storage_location = 2")
    suspend fun deleteRemoteCredentials(securityKeyId: String)

    @Query("DELETE FROM fido2_credential WHERE id = :id")
    suspend fun deleteByIdAsync(id: String)

    @Query("DELETE FROM fido2_credential")
    suspend fun deleteAllItems()

    @Query("SELECT count(*) FROM fido2_credential WHERE security_key_id = :securityKeyId")
    fun numOfCredentials(securityKeyId: String): Int

    /**
     * Counts the same rows as numOfNonSystemicCredentials in Fido2AccountDao.
     */
    @Query("SELECT count(*) FROM fido2_credential WHERE credential_type = 1 AND user_id != 'NON_SYSTEMIC' AND security_key_id = :securityKeyId")
    fun numOfNonSystemicCredentials(securityKeyId: String): Int

    /**
     * If several credentials share the greatest last_used, each of them matches and only the first
     * row's key id is returned; on an empty table max is null and IN matches nothing.
     */
    @Query(
        "SELECT security_key_id FROM fido2_credential WHERE last_used IN " +
            "(SELECT max(last_used) FROM fido2_credential)",
    )
    fun getLastUsedCredentialSecurityKeyId(): String

    /**
     * There is no ORDER BY, so rows come in whatever order SQLite returns them.
     */
    @Query("SELECT * FROM fido2_credential WHERE security_key_id = :securityKeyId AND storage_location = 2")
    suspend fun getCredentials(securityKeyId: String): List<Fido2CredentialEntity>

    /**
     * This joins on user id alone, unlike the account queries that also match name. When several
     * users share an id, the same credential can appear more than once, and only the first row is
     * returned. Only the credential's columns are selected, since the user's id and name would
     * otherwise shadow the credential's own.
     */
    @Query(
        "SELECT fido2_credential.* FROM fido2_credential INNER JOIN fido2_user ON fido2_credential.user_id = fido2_user.id " +
            "WHERE security_key_id = :securityKeyId AND fido2_user.display_name = 'LOCAL_AUTO_ENROLLMENT'",
    )
    fun getLocalAutoEnrollmentCredential(securityKeyId: String): Fido2CredentialEntity
}
