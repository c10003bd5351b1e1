/*
 * Activity record shape with a numeric action code and text timestamp.
 */
package com.melrario.authenticator.model

data class ActivityLogApiModel(
    val rpInfo: RpInfo,
    val userInfo: UserInfo,
    val action: Int,
    val credentialId: String,
    val shouldShowLog: Boolean,
    val createdAt: String
)
