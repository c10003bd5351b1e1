/*
 * Keeps the debug log in debug_log and reads it newest first, by descending id. getAllItems is a
 * Flow that emits again whenever the table changes, while getAllItemsAsync returns a single
 * snapshot. deleteOldItems trims the table to its newest 300 rows.
 */
package com.melrario.authenticator.data.source.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melrario.authenticator.data.source.local.entity.DebugLogEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface DebugLogDao {

    @Query("SELECT * FROM debug_log ORDER BY id DESC")
    fun getAllItems(): Flow<List<DebugLogEntity>>

    @Query("SELECT * FROM debug_log ORDER BY id DESC")
    suspend fun getAllItemsAsync(): List<DebugLogEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(debugLogEntity: DebugLogEntity)

    /**
     * Removes the row that matches the entity's primary key; other fields are not compared.
     */
    @Delete
    suspend fun delete(debugLogEntity: DebugLogEntity)

    @Query("DELETE FROM debug_log")
    suspend fun deleteAllItems()

    /**
     * Keeps only the 300 newest rows; ids are
     * never reused, so the cut is exact.
     */
    @Query("DELETE FROM debug_log WHERE id NOT IN (SELECT id FROM debug_log ORDER BY id DESC LIMIT 300)")
    suspend fun deleteOldItems()
}
