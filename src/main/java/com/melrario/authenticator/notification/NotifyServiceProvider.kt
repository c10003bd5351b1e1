/*
 * Maps each notification provider to an integer code; FIREBASE is 1.
 */
package com.melrario.authenticator.notification

enum class NotifyServiceProvider(private val value: Int) {
    FIREBASE(1);

    fun getValue() = value

    companion object {
        /**
         * Returns null for an unknown code; for example, ofValue(2) finds no match.
         */
        fun ofValue(value: Int) =
            values().firstOrNull { notifyServiceProvider -> notifyServiceProvider.getValue() == value }


        fun toValue(notifyServiceProvider: NotifyServiceProvider): Int {
            return notifyServiceProvider.getValue()
        }
    }
}
