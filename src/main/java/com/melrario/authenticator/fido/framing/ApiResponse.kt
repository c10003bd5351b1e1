/*
 * Holds a response's status byte, payload and security key id, and toString shows the payload as
 * hex instead of the array reference.
 */
package com.melrario.authenticator.fido.framing

import com.melrario.authenticator.helper.Converter

data class ApiResponse(val stat: Byte, val data: ByteArray, val securityKeyId: String?) {
    override fun toString(): String {
        return "ApiResponse(stat=$stat, data=${Converter.encodeToHexadecimal(data)}, securityKeyId=$securityKeyId)"
    }
}
