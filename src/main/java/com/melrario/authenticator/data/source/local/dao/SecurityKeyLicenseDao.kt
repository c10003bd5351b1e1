/*
 * Manages security_key_license rows by integer id. Insert uses ABORT, so inserting a row whose
 * primary key already exists throws instead of overwriting it. getLastInsertedId reads back the
 * largest id after an insert.
 */
package com.melrario.authenticator.data.source.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.melrario.authenticator.data.source.local.entity.SecurityKeyLicenseEntity

@Dao
interface SecurityKeyLicenseDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(securityKeyLicenseEntity: SecurityKeyLicenseEntity)

    @Query("SELECT MAX(id) FROM security_key_license")
    suspend fun getLastInsertedId(): Int

    @Update
    suspend fun update(securityKeyLicenseEntity: SecurityKeyLicenseEntity)

    /**
     * Deletes by id alone; delete below takes the full entity but matches only on its primary key.
     */
    @Query("DELETE FROM security_key_license where id = :securityKeyLicenseId")
    suspend fun deleteById(securityKeyLicenseId: Int)

    @Delete
    suspend fun delete(securityKeyLicenseEntity: SecurityKeyLicenseEntity)

    @Query("DELETE FROM security_key_license")
    suspend fun deleteAllItems()

}
