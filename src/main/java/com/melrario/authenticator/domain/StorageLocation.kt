/*
 * Maps integer codes to storage locations.
 */
package com.melrario.authenticator.domain

enum class StorageLocation(val value: Int) {
    NOT_SPECIFIED(0),
    ON_SMARTPHONE(1),
    ON_CLOUD_HSM(2);

    companion object {
        /**
         * Unlike the other lookups, this one takes a non-null Int; an unmatched code such as 3
         * gives NOT_SPECIFIED.
         */
        fun ofValue(value: Int): StorageLocation {
            return values().find { it.value == value } ?: NOT_SPECIFIED
        }
    }
}
