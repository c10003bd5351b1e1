/*
 * Treats the setting table as holding one settings row: every row read takes a single row with
 * LIMIT 1. getCount lets a caller check for an existing row before calling insert, which uses
 * ABORT and throws on a duplicate primary key.
 */
package com.melrario.authenticator.data.source.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.melrario.authenticator.data.source.local.entity.SettingEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface SettingDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(settingEntity: SettingEntity)

    @Query("SELECT COUNT(*) FROM setting")
    fun getCount(): Int

    @Query("SELECT * FROM setting LIMIT 1")
    suspend fun findAsync(): SettingEntity?

    @Query("SELECT * FROM setting LIMIT 1")
    fun findLive() : Flow<SettingEntity>

    /**
     * Blocking read that returns null on an empty table.
     */
    @Query("SELECT * FROM setting LIMIT 1")
    fun find() : SettingEntity?

    @Update
    suspend fun update(settingEntity: SettingEntity)

    @Query("DELETE FROM setting")
    suspend fun deleteAllItems()

    @Delete
    suspend fun delete(settingEntity: SettingEntity)

}
