/*
 * One page of credential activity logs with skip, limit and total counts.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.model.CredentialActivity

data class CredentialActivitiesResponse (
    val logs: List<CredentialActivity>,
    val skip: Int,
    val limit: Int,
    val total: Int
)
