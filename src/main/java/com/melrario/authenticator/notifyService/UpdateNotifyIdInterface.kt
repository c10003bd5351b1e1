/*
 * Declares the single entry point for sending a notify id update with a callback.
 */
package com.melrario.authenticator.notifyService

interface UpdateNotifyIdInterface {
    fun updateNotifyId(authorization: String, notifyId: String, callBack: UpdateNotifyIdCallBack)
}
