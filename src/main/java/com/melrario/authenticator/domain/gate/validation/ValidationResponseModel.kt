package com.melrario.authenticator.domain.gate.validation

import com.melrario.authenticator.domain.gate.newactivation.WorkSpaceModel

/**
 * The key an activation link's token names, as /auth/tokens/validate returns it.
 */
data class ValidationResponseModel(
    val _id: String,
    val id: String,
    val firstName: String?,
    val lastName: String?,
    val workspace: WorkSpaceModel
)
