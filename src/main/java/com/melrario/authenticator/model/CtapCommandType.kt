/*
 * Maps integer CTAP command codes to enum constants, falling back to UNKNOWN.
 */
package com.melrario.authenticator.model

enum class CtapCommandType(val commandType: Int) {
    UNKNOWN(-1),
    MAKE_CREDENTIAL(1),
    GET_ASSERTION(2);

    companion object {
        /**
         * For example, ofValue(2) gives GET_ASSERTION, while null or an unmatched code like 7
         * gives UNKNOWN.
         */
        fun ofValue(commandType: Int?): CtapCommandType {
            for (type in values()) {
                if (commandType != null) {
                    if (type.commandType == commandType) return type
                }
            }
            return UNKNOWN
        }
    }
}
