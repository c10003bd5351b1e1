/*
 * Maps wire string codes to request kinds; ofValue returns null for unknown or null codes.
 */
package com.melrario.authenticator.httpFido

enum class FidoRequestType(val type: String) {
    LOCAL_OBR("1"),
    AUTO_ENROLLMENT("1000");
    companion object {
        fun ofValue(value: String?) = values().firstOrNull { it.type == value }
    }
}
