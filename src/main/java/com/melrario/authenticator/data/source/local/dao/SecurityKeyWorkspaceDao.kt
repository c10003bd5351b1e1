/*
 * Manages security_key_workspace rows keyed by a string id. Insert uses ABORT, so a duplicate
 * primary key throws. find and exist look at different columns: find matches workspace_id, while
 * exist and deleteById match id.
 */
package com.melrario.authenticator.data.source.local.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.melrario.authenticator.data.source.local.entity.SecurityKeyWorkspaceEntity

@Dao
interface SecurityKeyWorkspaceDao {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(securityKeyWorkspaceEntity: SecurityKeyWorkspaceEntity)

    @Update
    suspend fun update(securityKeyWorkspaceEntity: SecurityKeyWorkspaceEntity)

    @Query("DELETE FROM security_key_workspace WHERE id =:securityKeyWorkspaceId")
    suspend fun deleteById(securityKeyWorkspaceId: String)

    /**
     * Returns null when no row has that workspace_id; unlike the other methods, it is blocking.
     */
    @Query("SELECT * FROM security_key_workspace WHERE workspace_id =:workspaceId")
    fun find(workspaceId: String): SecurityKeyWorkspaceEntity?

    @Query("SELECT CASE WHEN EXISTS (SELECT 1 FROM security_key_workspace WHERE id =:workspaceId) THEN 1 ELSE 0 END")
    suspend fun exist(workspaceId: String): Boolean

}
