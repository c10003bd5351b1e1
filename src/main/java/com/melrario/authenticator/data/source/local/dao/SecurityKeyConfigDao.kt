/*
 * Manages security_key_config rows by integer id. Insert returns nothing, so a caller that needs
 * the id of the row it just inserted reads it back with getLastInsertedId.
 */
package com.melrario.authenticator.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.melrario.authenticator.data.source.local.entity.SecurityKeyConfigEntity

@Dao
interface SecurityKeyConfigDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(securityKeyConfigEntity: SecurityKeyConfigEntity)

    /**
     * Returns the largest id present; with ids 1, 2 and 5 in the table, it gives 5.
     */
    @Query("SELECT MAX(id) FROM security_key_config")
    suspend fun getLastInsertedId(): Int

    /**
     * Incrementing inside the UPDATE needs no separate read and write, so no count is lost between
     * them; the call is blocking.
     */
    @Query("UPDATE security_key_config SET offline_access_usage_counter = offline_access_usage_counter + 1 WHERE id = :securityKeyConfigId")
    fun increaseOfflineUsageCounter(securityKeyConfigId: Int)

    @Update
    suspend fun update(securityKeyConfigEntity: SecurityKeyConfigEntity)

    @Query("DELETE FROM security_key_config where id = :securityKeyConfigId")
    suspend fun deleteById(securityKeyConfigId: Int)

    @Query("DELETE FROM security_key_config")
    suspend fun deleteAllItems()
}
