/*
 * Maps integer status codes to key statuses, with UNKNOWN as the fallback.
 */
package com.melrario.authenticator.domain

enum class SecurityKeyStatus(val value: Int) {
    ACTIVE(20),
    INACTIVE(30),
    LOCKED(40),
    UNLICENSED(41),

    UNKNOWN(0);


    companion object {
        /**
         * A null or unmatched code, such as 25, yields UNKNOWN, and so does the code 0.
         */
        fun ofValue(value: Int?): SecurityKeyStatus {
            return values().find { it.value == value } ?: UNKNOWN
        }
    }
}
