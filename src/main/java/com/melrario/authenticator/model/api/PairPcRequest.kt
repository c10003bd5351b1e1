/*
 * Immutable value holding a QR code string, phone and user details, a notifyId and a getInfo
 * string; only QRCodeValue has a default, so the others must be passed.
 */
package com.melrario.authenticator.model.api

data class PairPcRequest(
    val QRCodeValue: String = "",
    val smartphoneInfo: PairPcSmartPhone,
    val userInfo: PairPcUserInfo,
    val notifyId:String,
    val getInfo:String
)
