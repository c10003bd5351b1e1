/*
 * Maps integer codes to workspace types.
 */
package com.melrario.authenticator.domain

enum class WorkspaceType(val value: Int) {
    BUSINESS(1),
    PERSONAL(2);

    companion object {
        /**
         * Returns null rather than a default for null or unmatched codes such as 0.
         */
        fun ofValue(value: Int?): WorkspaceType? {
            return values().find { it.value == value }
        }
    }
}
