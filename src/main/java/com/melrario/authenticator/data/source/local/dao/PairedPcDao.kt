/*
 * Stores paired PCs in paired_pc, looked up by string id, and lists them in rowid order, which
 * follows insertion. Both list queries use the same ordering: one is a Flow that re-emits on
 * change, and the other returns a snapshot.
 */
package com.melrario.authenticator.data.source.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.melrario.authenticator.data.source.local.entity.PairedPcEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface PairedPcDao {

    /**
     * Because insert uses REPLACE, a replaced row is deleted and reinserted with a new rowid, so
     * re-inserting a known PC moves it to the end of this list.
     */
    @Query("SELECT * FROM paired_pc ORDER BY rowid ASC")
    fun getAllItems(): Flow<List<PairedPcEntity>>

    @Query("SELECT * FROM paired_pc ORDER BY rowid ASC")
    suspend fun getAllItemsAsync(): List<PairedPcEntity>

    /**
     * Returns null when no row has that id.
     */
    @Query("SELECT * FROM paired_pc WHERE id = :pcId")
    suspend fun findAsync(pcId: String): PairedPcEntity?

    @Query("SELECT * FROM paired_pc WHERE id = :pcId")
    fun find(pcId: String): PairedPcEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(pairedPcEntity: PairedPcEntity)

    @Delete
    suspend fun delete(pairedPcEntity: PairedPcEntity)

    @Query("DELETE FROM paired_pc")
    suspend fun deleteAllItems()

    @Update
    suspend fun update(pairedPcEntity: PairedPcEntity)

}
