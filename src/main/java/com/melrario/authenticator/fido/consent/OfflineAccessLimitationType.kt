/*
 * Two reasons offline access can be limited, each with an integer code.
 */
package com.melrario.authenticator.fido.consent

enum class OfflineAccessLimitationType(val value: Int) {
    MAX_ATTEMPT_REACHED(1),
    TIME_LIMIT_REACHED(2)
}
