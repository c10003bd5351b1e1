/*
 * Groups one client app's OS, version, PCName, ip, location and smartphone.
 */
package com.melrario.authenticator.model

data class ClientApps(
    val _id: String,
    val os: Os,
    val version: String,
    val PCName: String,
    val ip: String,
    val location: String,
    val smartphone: SmartPhone
)
