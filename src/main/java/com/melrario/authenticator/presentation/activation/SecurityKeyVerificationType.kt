/*
 * Maps a stored integer to a verification type; null or any unmatched value, such as 5, yields
 * BIOMETRIC.
 */
package com.melrario.authenticator.presentation.activation

enum class SecurityKeyVerificationType(val type: Int) {
    NO_VERIFICATION(0), BIOMETRIC(1), PIN(2);

    companion object {
        fun ofValue(value: Int?): SecurityKeyVerificationType {
            return values().firstOrNull { it.type == value } ?: SecurityKeyVerificationType.BIOMETRIC
        }
    }
}
