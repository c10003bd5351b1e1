/*
 * Two sync states, each carrying an integer value.
 */
package com.melrario.authenticator.fido.sync_operation

enum class SyncStatus(val value: Int) {
    IN_PROGRESS(1),
    FINISHED(2)
}
