/*
 * Reports a notify-id lookup as success, error or network event.
 */
package com.melrario.authenticator.notification

interface NotifyIdCallback {
    fun onSuccess(notifyId: String)
    fun onError()
    fun onNetworkConnection()
}
