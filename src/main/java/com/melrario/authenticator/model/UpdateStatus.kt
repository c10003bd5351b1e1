/*
 * Maps numeric update codes to named states.
 */
package com.melrario.authenticator.model

enum class UpdateStatus(
        val updateStatus: Int
) {
    UPDATE_REQUIRED(0),
    UP_TO_DATE(1),
    UPDATE_AVAILABLE(2)
    ;

    companion object {
        /**
         * Null input or an unmatched code, such as 3, yields null.
         */
        fun ofValue(updateStatus: Int?) =
                UpdateStatus.values().firstOrNull { it.updateStatus == updateStatus }
    }
}
