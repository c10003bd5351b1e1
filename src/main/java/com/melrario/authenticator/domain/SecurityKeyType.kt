/*
 * Maps integer codes to key types.
 */
package com.melrario.authenticator.domain

enum class SecurityKeyType(val value: Int) {
    BASIC(0),
    STANDARD(1),
    PREMIUM(2);

    companion object {
        /**
         * Null or unmatched codes, such as 5, default to STANDARD rather than BASIC.
         */
        fun ofValue(value: Int?): SecurityKeyType {
            return  values().find { it.value == value } ?: STANDARD
        }
    }
}
