/*
 * Maps a signing response to SignDataModel, which holds only the signature; SignDefinition applies
 * it to each sign reply.
 */
package com.melrario.authenticator.framework.network.mapper

import com.melrario.authenticator.domain.gate.remoteHsm.sign.SignDataModel
import com.melrario.authenticator.framework.network.response.gate.remoteHSM.sign.SignDataResponse
import com.melrario.authenticator.mapper.DataMapper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SignMapper @Inject constructor() :
    DataMapper<SignDataModel, SignDataResponse>() {

    /**
     * The signature value is copied without decoding or validation.
     */
    override fun transformToModel(entity: SignDataResponse): SignDataModel {
        return entity.run {
            SignDataModel(
                signature
            )
        }
    }

    /**
     * Always null; only response-to-model mapping exists.
     */
    override fun transformToEntity(model: SignDataModel): SignDataResponse? {
        return null
    }
}
