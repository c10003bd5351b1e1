/*
 * Converts a create-key response into the domain CreateKeyModel, as an injected singleton that
 * maps in one direction only.
 */
package com.melrario.authenticator.framework.network.mapper

import com.melrario.authenticator.domain.gate.remoteHsm.createkey.CreateKeyModel
import com.melrario.authenticator.framework.network.response.gate.remoteHSM.createkey.CreateKeyResponse
import com.melrario.authenticator.mapper.DataMapper
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class CreateKeyMapper @Inject constructor() :
    DataMapper<CreateKeyModel, CreateKeyResponse>() {

    /**
     * Copies the six response fields into the model in constructor order, with no checks or
     * conversion.
     */
    override fun transformToModel(entity: CreateKeyResponse): CreateKeyModel {
        return entity.run {
            CreateKeyModel(
                publicKey,
                privateKey,
                credentialId,
                credRandom,
                rpInfo,
                userInfo
            )
        }
    }

    /**
     * Always returns null.
     */
    override fun transformToEntity(model: CreateKeyModel): CreateKeyResponse? {
        return null
    }
}
