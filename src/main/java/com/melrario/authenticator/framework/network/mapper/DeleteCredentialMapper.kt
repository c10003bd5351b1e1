/*
 * Maps a delete-credential response to DeleteCredentialModel, carrying only its message; the
 * reverse direction yields null.
 */
package com.melrario.authenticator.framework.network.mapper

import com.melrario.authenticator.domain.gate.remoteHsm.delete.DeleteCredentialModel
import com.melrario.authenticator.framework.network.response.gate.remoteHSM.delete.DeleteCredentialResponseModel
import com.melrario.authenticator.mapper.DataMapper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeleteCredentialMapper @Inject constructor() :
    DataMapper<DeleteCredentialModel, DeleteCredentialResponseModel>() {

    /**
     * Passes the response message through unchanged.
     */
    override fun transformToModel(entity: DeleteCredentialResponseModel): DeleteCredentialModel {
        return entity.run {
            DeleteCredentialModel(
                message
            )
        }
    }

    /**
     * No entity is built from a model; the result is always null.
     */
    override fun transformToEntity(model: DeleteCredentialModel): DeleteCredentialResponseModel? {
        return null
    }
}
