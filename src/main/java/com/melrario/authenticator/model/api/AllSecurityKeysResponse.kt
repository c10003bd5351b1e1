/*
 * Carries existing security keys together with an integer request type field.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.model.ExistSecurityKey

import java.util.ArrayList

data class AllSecurityKeysResponse(
    val tokens: ArrayList<ExistSecurityKey>,
    val requestType: Int
)
