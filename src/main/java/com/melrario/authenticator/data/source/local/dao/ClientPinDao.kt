/*
 * Reads and writes PIN state rows in client_pin, keyed by a string id. Every method is blocking,
 * so under Room's default rules each one must run off the main thread. updatePin also resets
 * remaining_retries to 8, while updateRemainingRetries and updateConsecutiveMismatches change only
 * their own counters.
 */
package com.melrario.authenticator.data.source.local.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.melrario.authenticator.data.source.local.entity.ClientPinEntity

@Dao
interface ClientPinDao {

    /**
     * EXISTS yields 0 or 1, which Room maps to the Boolean.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM client_pin WHERE id = :id)")
    fun exist(id: String): Boolean

    @Query("SELECT * FROM client_pin WHERE id = :id")
    fun get(id: String): ClientPinEntity?

    @Query("UPDATE client_pin SET pin = :pin, remaining_retries = 8 WHERE id = :id")
    fun updatePin(id: String, pin: ByteArray?)

    @Query("UPDATE client_pin SET pin_token = :pinToken WHERE id = :id")
    fun updatePinToken(id: String, pinToken: ByteArray?)

    @Query("UPDATE client_pin SET remaining_retries = :remainingRetries WHERE id = :id")
    fun updateRemainingRetries(id: String, remainingRetries: Int)

    /**
     * With a null id, id = NULL matches no row in SQL, so nothing is updated.
     */
    @Query("UPDATE client_pin SET consecutive_mismatches = :consecutiveMismatches WHERE id = :id")
    fun updateConsecutiveMismatches(id: String?, consecutiveMismatches: Int)

    @Query("DELETE FROM client_pin")
    fun deleteAllItems()

    /**
     * Deletes by id alone; the overload below matches on the entity's primary key.
     */
    @Query("DELETE FROM client_pin WHERE id = :id")
    fun delete(id: String)

    @Delete
    fun delete(clientPinEntity: ClientPinEntity)

    /**
     * REPLACE overwrites an existing row that has the same primary key.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(clientPinEntity: ClientPinEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(clientPinEntity: ClientPinEntity)
}
