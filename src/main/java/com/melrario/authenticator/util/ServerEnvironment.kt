/*
 * Lists server environments by their string value. prefix gives a string for each environment,
 * empty for production, and ofValue returns null for unknown or null values.
 */
package com.melrario.authenticator.util

enum class ServerEnvironment(val value: String) {
    PRODUCTION("prod"),
    STAGE("stage"),
    DEV("dev"),
    TEST("test");

    val prefix: String
        get() = when (this) {
            PRODUCTION -> ""
            STAGE -> "st"
            DEV -> "dev"
            TEST -> "test"
        }

    companion object {
        fun ofValue(value: String?): ServerEnvironment? = values().find { it.value == value }
    }
}
