/*
 * Stores relying-party rows in fido2_rp. They are listed by name as a Flow, found by id, and their
 * default credential is changed through a single-column update.
 */
package com.melrario.authenticator.data.source.local.dao.fido2

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2RpEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface Fido2RpDao {
    @Query("SELECT * FROM fido2_rp ORDER BY name")
    fun getAllItems(): Flow<List<Fido2RpEntity>>

    @Query("SELECT * FROM fido2_rp WHERE id = :rpId")
    fun find(rpId: String): Fido2RpEntity

    @Query("SELECT * FROM fido2_rp WHERE id = :rpId")
    suspend fun findAsync(rpId: String): Fido2RpEntity

    /**
     * An rp with an existing id replaces the old row, default_credential_id included.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(fido2RpEntity: Fido2RpEntity)

    @Update
    suspend fun update(fido2RpEntity: Fido2RpEntity)

    @Delete
    suspend fun delete(fido2RpEntity: Fido2RpEntity)

    @Query("DELETE FROM fido2_rp")
    suspend fun deleteAllItems()

    /**
     * Passing null clears the default; an rpId with no row updates nothing.
     */
    @Query(
        "UPDATE fido2_rp SET default_credential_id = :credentialId WHERE id = :rpId",
    )
    suspend fun setDefaultCredential(
        rpId: String,
        credentialId: String?,
    )
}
