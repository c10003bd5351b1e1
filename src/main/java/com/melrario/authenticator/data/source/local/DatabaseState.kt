/*
 * Lists the three states getDatabaseState can report for the database file.
 */
package com.melrario.authenticator.data.source.local

enum class DatabaseState {
    DOES_NOT_EXIST,
    UNENCRYPTED,
    ENCRYPTED
}
