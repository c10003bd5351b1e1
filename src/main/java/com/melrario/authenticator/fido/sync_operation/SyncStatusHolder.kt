/*
 * Keeps one observable sync status for each security key id, so screens can watch a sync that
 * SyncProvider updates.
 */
package com.melrario.authenticator.fido.sync_operation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.melrario.authenticator.app.logger.Logger
import java.util.concurrent.ConcurrentHashMap

object SyncStatusHolder {
    private val statusMap: MutableMap<String, MutableLiveData<SyncStatus>> = ConcurrentHashMap()

    @Synchronized
    fun setStatus(securityKeyId: String, status: SyncStatus) {
        Logger.d(3, "setSyncStatus: securityKeyId : $securityKeyId , status : $status")
        // The first status for an id creates the LiveData already holding that value. Later
        // statuses go through postValue, which delivers them asynchronously on the main thread.
        if (statusMap.containsKey(securityKeyId)) {
            statusMap[securityKeyId]!!.postValue(status)
        } else {
            statusMap[securityKeyId] = MutableLiveData(status)
        }
    }

    /**
     * Returns null until setStatus has been called for this id.
     */
    fun getStatus(securityKeyId: String): LiveData<SyncStatus>? {
        return statusMap[securityKeyId]
    }

}
