/*
 * Describes a pairing request in which only smartphoneInfo must be passed and the three strings
 * default to empty; as a plain class, it compares by identity.
 */
package com.melrario.authenticator.domain.gate.fidoHttp.pair

class PairingRequestBodyModel (
    val QRCodeValue: String = "",
    val smartphoneInfo: SmartPhoneModel,
    val notifyId: String = "",
    val getInfo: String = ""
)
