/*
 * Mutable data holder for a workspace; only the two string identifiers are required.
 */
package com.melrario.authenticator.domain.gate.newactivation

data class WorkSpaceModel(
    var _id: String,
    var id: String,
    var name: String? = null,
    var icon: String? = null,
    var type: Int? = null
)
