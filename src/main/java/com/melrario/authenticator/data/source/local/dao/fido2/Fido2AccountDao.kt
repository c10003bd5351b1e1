/*
 * Reads FIDO2 credentials for account listings and lookups, either straight from fido2_credential
 * or joined with their user and relying-party rows. The joined queries select the aliased column
 * list in the companion, so one row fills one Fido2AccountEntity. Queries scoped by
 * security_key_id serve per-key listings and counts. The rp-scoped ones keep only credential_type
 * 1 and drop rows whose user_id is 'NON_SYSTEMIC'. Flow-returning queries are observed by Room and
 * emit again when a table they read changes.
 */
package com.melrario.authenticator.data.source.local.dao.fido2

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2AccountEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface Fido2AccountDao {
    /**
     * Both joins are inner, so a credential is left out when no user row matches its id and name
     * together or no relying-party row matches its rp_id; results are sorted by the relying
     * party's name.
     */
    @Query(
        "SELECT $prefixedColumnNames FROM fido2_credential " +
            "INNER JOIN fido2_user ON fido2_user.id = fido2_credential.user_id AND fido2_user.name = fido2_credential.user_name " +
            "INNER JOIN fido2_rp ON fido2_rp.id = fido2_credential.rp_id " +
            "WHERE fido2_credential.security_key_id = :securityKeyId ORDER BY fido2_rp.name",
    )
    fun getAllItems(securityKeyId: String): Flow<List<Fido2AccountEntity>>

    @Query(
        "SELECT * FROM fido2_credential " +
            "WHERE credential_type = 1 AND rp_id = :rpId " +
            "AND user_id != 'NON_SYSTEMIC'",
    )
    fun getForRp(rpId: String): List<Fido2AccountEntity>

    /**
     * Room expands ids into one bound parameter per element, and an empty list matches no rows.
     */
    @Query(
        "SELECT * FROM fido2_credential " +
            "WHERE rp_id = :rpId AND id IN (:ids) " +
            "AND credential_type = 1 AND user_id != 'NON_SYSTEMIC'",
    )
    fun getAllowedCredentialsForRp(
        rpId: String,
        ids: List<String>,
    ): List<Fido2AccountEntity>

    @Query("SELECT count(*) FROM fido2_credential WHERE security_key_id = :securityKeyId")
    fun numOfCredentials(securityKeyId: String): Int

    @Query("SELECT count(*) FROM fido2_credential WHERE credential_type = 1 AND user_id != 'NON_SYSTEMIC' AND security_key_id = :securityKeyId")
    fun numOfNonSystemicCredentials(securityKeyId: String): Int

    /**
     * Matches keyword as a substring of rp_id, user_id and user_name joined with colons, so a
     * keyword can span fields: rp_id example.com, user_id u1 and user_name alice give
     * example.com:u1:alice, which com:u1 matches. SQLite's LIKE ignores ASCII case, and if any of
     * the three columns is null the joined text is null, so the row never matches.
     */
    @Query("SELECT * FROM fido2_credential WHERE security_key_id = :securityKeyId AND rp_id || ':' || user_id || ':' || user_name LIKE '%'||:keyword||'%'")
    suspend fun search(
        securityKeyId: String,
        keyword: String,
    ): List<Fido2AccountEntity>

    @Query("SELECT * FROM fido2_credential WHERE id = :credentialId")
    fun get(credentialId: String): Flow<Fido2AccountEntity>

    /**
     * The joined read runs inside one transaction and, as in getAllItems, drops credentials that
     * have no matching user or relying party.
     */
    @Transaction
    @Query(
        "SELECT $prefixedColumnNames FROM fido2_credential " +
            "INNER JOIN fido2_user ON fido2_user.id = fido2_credential.user_id AND fido2_user.name = fido2_credential.user_name " +
            "INNER JOIN fido2_rp ON fido2_rp.id = fido2_credential.rp_id " +
            "WHERE fido2_credential.id IN (:ids)",
    )
    suspend fun findForIdsAsync(ids: List<String>): List<Fido2AccountEntity>

    /**
     * Clears only the credential table; user and relying-party rows stay.
     */
    @Query("DELETE FROM fido2_credential")
    suspend fun deleteAllItems()

    /**
     * The list is a const because annotation arguments must be compile-time constants; a column
     * added to these tables must also be aliased here before the joined queries return it.
     */
    companion object {
        // Joined columns aliased with table prefixes so they map onto the credential, user and rp parts of an account.
        const val prefixedColumnNames = "fido2_credential.storage_location          AS credential_storage_location, " +
            "fido2_credential.credential_type   AS credential_credential_type, " +
            "fido2_credential.id                AS credential_id, " +
            "fido2_credential.rp_id             AS credential_rp_id, " +
            "fido2_credential.user_id           AS credential_user_id, " +
            "fido2_credential.user_name         AS credential_user_name, " +
            "fido2_credential.key_alias         AS credential_key_alias, " +
            "fido2_credential.cred_random       AS credential_cred_random, " +
            "fido2_credential.last_used         AS credential_last_used, " +
            "fido2_credential.created_at        AS credential_created_at, " +
            "fido2_credential.security_key_id   AS credential_security_key_id, " +
            "fido2_credential.has_remote_private_key   AS credential_has_remote_private_key, " +
            "fido2_user.id                      AS user_id, " +
            "fido2_user.name                    AS user_name, " +
            "fido2_user.display_name            AS user_display_name, " +
            "fido2_user.icon                    AS user_icon, " +
            "fido2_rp.id                        AS rp_id, " +
            "fido2_rp.name                      AS rp_name, " +
            "fido2_rp.icon                      AS rp_icon, " +
            "fido2_rp.default_credential_id     AS rp_default_credential_id"
    }
}
