/*
 * Abstracts a push service: init, token, provider type, callback-based notify-id lookup.
 */
package com.melrario.authenticator.notification

interface NotifyServiceInterface {
    fun initNotifyService()
    fun getTokenFromProvider(): String
    fun getProvider(): NotifyServiceProvider
    fun getNotifyId(notifyIdCallback: NotifyIdCallback)
}
