/*
 * Stores activity log rows for each security key and supplies the reads needed to cap each key's
 * log. A caller counts a key's rows with getCount, fetches the oldest surplus with getFirstN, and
 * passes that list to delete. getDistinctSecurityKeyIds lists the keys that have any rows to
 * visit.
 */
package com.melrario.authenticator.data.source.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melrario.authenticator.data.source.local.entity.ActivityLogEntity

@Dao
interface ActivityLogDao {

    /**
     * REPLACE overwrites a row whose primary key already exists instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(activityLogEntity: ActivityLogEntity)

    @Delete
    suspend fun delete(activityLogEntities: List<ActivityLogEntity>)

    /**
     * Returns the n oldest entries for one key by insertion order (id), so passing them to delete
     * trims that key's log.
     */
    @Query("SELECT * FROM activity_log WHERE security_key_id = :securityKeyId ORDER BY id ASC LIMIT :n")
    suspend fun getFirstN(securityKeyId: String, n: Int): List<ActivityLogEntity>

    @Query("SELECT DISTINCT security_key_id FROM activity_log")
    suspend fun getDistinctSecurityKeyIds(): List<String>

    @Query("DELETE FROM activity_log")
    suspend fun deleteAll()

    /**
     * With 105 rows for a key and a cap of 100, the surplus is 5, so getFirstN(id, 5) yields the
     * rows to delete.
     */
    @Query("SELECT COUNT(*) FROM activity_log WHERE security_key_id = :securityKeyId")
    suspend fun getCount(securityKeyId: String): Int
}
