/*
 * Stores user rows in fido2_user. A user is found by the id and name pair rather than by id alone,
 * which is how credentials and the account join refer to users.
 */
package com.melrario.authenticator.data.source.local.dao.fido2

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.melrario.authenticator.data.source.local.entity.fido2.Fido2UserEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface Fido2UserDao {
    @Query("SELECT * FROM fido2_user WHERE id = :userId AND name = :name")
    fun find(
        userId: String,
        name: String,
    ): Fido2UserEntity

    @Query("SELECT * FROM fido2_user WHERE id = :userId AND name = :name")
    suspend fun findAsync(
        userId: String,
        name: String,
    ): Fido2UserEntity

    /**
     * Unordered; the Flow emits again whenever fido2_user changes.
     */
    @Query("SELECT * FROM fido2_user")
    fun getAllItems(): Flow<List<Fido2UserEntity>>

    /**
     * A row that conflicts on its key is replaced by the new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(fido2UserEntity: Fido2UserEntity)

    @Update
    suspend fun update(fido2UserEntity: Fido2UserEntity)

    @Delete
    suspend fun delete(fido2UserEntity: Fido2UserEntity)

    @Query("DELETE FROM fido2_user")
    suspend fun deleteAllItems()
}
