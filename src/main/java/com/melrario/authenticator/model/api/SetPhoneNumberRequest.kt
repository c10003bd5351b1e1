/*
 * Bundles a token, an integer notification provider code, a phone number and device info, all
 * required and non-null.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.model.DeviceInfo
import com.melrario.authenticator.model.PhoneNumber

data class SetPhoneNumberRequest(val token: String,
                                 val notificationProvider: Int,
                                 val phoneNumber: PhoneNumber,
                                 val deviceInfo: DeviceInfo)
