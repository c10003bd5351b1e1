/*
 * Reports sync start and outcome: completion, failure with optional message, or network error.
 */
package com.melrario.authenticator.fido.sync_operation

interface SyncCallback {
    fun onStarted()
    fun onComplete()
    fun onFailed(message: String? = null)
    fun onNetworkError()
}
