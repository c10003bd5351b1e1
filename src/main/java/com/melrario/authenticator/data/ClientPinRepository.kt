/*
 * Keeps client PIN records keyed by id in a DAO. insertDefaultDataIfNotExist seeds a record whose
 * retry counter starts at 8 and mismatch counter at 0. The update methods then change one stored
 * value per call. Unlike the suspend repositories, these methods switch no dispatcher and run on
 * the caller's thread.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.dao.ClientPinDao
import com.melrario.authenticator.model.ClientPinModel
import javax.inject.Inject

class ClientPinRepository @Inject constructor(private val dao: ClientPinDao) {
    /**
     * Starting retry budget for a newly seeded record, also returned by
     * getRemainingRetriesDefaultValue.
     */
    private val remainingRetriesDefaultValue = 8
    private var consecutiveMismatchesDefaultValue = 0

    fun getRemainingRetriesDefaultValue(): Int {
        return remainingRetriesDefaultValue
    }

    fun getConsecutiveMismatchesDefaultValue(): Int {
        return consecutiveMismatchesDefaultValue
    }

    fun exist(id: String): Boolean {
        Logger.d(message = "exist: id= $id")
        return dao.exist(id)
    }


    /**
     * Returns null when the DAO has no row for the id, and otherwise converts the row with
     * toModel.
     */
    fun get(id: String): ClientPinModel? {
        Logger.d(message = "get: id= $id")
        return dao.get(id)?.toModel()
    }

    fun insert(clientPinModel: ClientPinModel) {
        Logger.d(message = "insert: clientPin= $clientPinModel")
        dao.insert(clientPinModel.toEntity())
    }

    /**
     * Check-then-insert as two separate DAO calls. An existing record keeps all its values.
     * Otherwise the record is inserted with null second and third arguments and the counters 8 and
     * 0.
     */
    fun insertDefaultDataIfNotExist(id: String) {
        if (!exist(id)) {
            insert(
                ClientPinModel(
                    id,
                    null,
                    null,
                    remainingRetriesDefaultValue,
                    consecutiveMismatchesDefaultValue
                )
            )
        }
    }

    /**
     * Only the id is logged, so the PIN bytes stay out of the log.
     */
    fun updatePin(id: String, pin: ByteArray) {
        Logger.d(message = "updatePin: id= $id")
        dao.updatePin(id, pin)
    }

    fun updatePinToken(id: String, pinToken: ByteArray) {
        Logger.d(
            message = "updatePinToken: id= $id"
        )
        dao.updatePinToken(id, pinToken)
    }

    fun updateRemainingRetries(id: String, remainingRetries: Int) {
        Logger.d(
            message = "updateRemainingRetries: id= $id , remainingRetries= $remainingRetries"
        )
        dao.updateRemainingRetries(id, remainingRetries)
    }

    fun updateConsecutiveMismatches(id: String, consecutiveMismatches: Int) {
        Logger.d(
            message = "updateConsecutiveMismatches: id= $id , consecutiveMismatches= $consecutiveMismatches"
        )
        dao.updateConsecutiveMismatches(id, consecutiveMismatches)
    }

    fun delete(id: String) {
        Logger.d(message = "delete: id= $id")
        dao.delete(id)
    }

    /**
     * Removes every record, not just one id, through the DAO's deleteAllItems.
     */
    fun deleteAll(){
        Logger.d(message = "deleteAll")
        dao.deleteAllItems()
    }
}
