/*
 * Maps integer codes to update types; ofValue returns null for unknown codes.
 */
package com.melrario.authenticator.update

enum class UpdateType(val value: Int) {
    FLEXIBLE(1), IMMEDIATE(2);

    companion object {
        fun ofValue(value: Int) = values().find { it.value == value }
    }
}
