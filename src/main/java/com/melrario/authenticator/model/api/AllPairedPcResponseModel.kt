/*
 * One response page of client apps plus skip, limit and total.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.model.ClientApps

data class AllPairedPcResponseModel (
    val apps: List<ClientApps>,
    val skip: Int,
    val limit : Int,
    val total : Int
)
