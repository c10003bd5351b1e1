/*
 * Holds one request's command byte, payload, optional btInfo and security key id.
 */
package com.melrario.authenticator.fido.framing

import com.melrario.authenticator.helper.Converter

data class ApiRequest(val cmd: Byte, val data: ByteArray,
                      val btInfo: String? = null, val securityKeyId: String?) {
    /**
     * Prints the payload as hex, so logs show its bytes rather than the array's identity.
     */
    override fun toString(): String {
        return "ApiRequest(cmd=$cmd, data=${Converter.encodeToHexadecimal(data)}, btInfo=$btInfo, securityKeyId='$securityKeyId')"
    }
}
