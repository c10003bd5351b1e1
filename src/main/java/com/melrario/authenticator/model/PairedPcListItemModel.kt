/*
 * Mutable holder of four nullable PC fields; as a plain class, it compares by identity.
 */
package com.melrario.authenticator.model

class PairedPcListItemModel(
    var pcName: String?,
    var clientAppVersion: String?,
    var osName: String?,
    var osVersion: String?
)
