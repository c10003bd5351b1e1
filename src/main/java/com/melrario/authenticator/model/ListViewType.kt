/*
 * Maps the two list row kinds to integer codes: header 0, item 1.
 */
package com.melrario.authenticator.model

enum class ListViewType(val value: Int) {
    HEADER(0), ITEM(1);

    companion object {
        /**
         * Scans every constant and returns null for any unknown code, e.g. ofValue(2).
         */
        fun ofValue(value: Int): ListViewType? {
            for (i in values()) {
                if (i.value == value) return i
            }
            return null
        }
    }
}
