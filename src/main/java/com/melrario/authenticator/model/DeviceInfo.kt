/*
 * Plain holder for a device's name, model, OS and enabledUV text.
 */
package com.melrario.authenticator.model

data class DeviceInfo(
    val name: String,
    val model: String,
    val os: String,
    val enabledUV: String,
)
