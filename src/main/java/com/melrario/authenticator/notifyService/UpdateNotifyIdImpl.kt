/*
 * Sends a notify id update and reports its outcome through an UpdateNotifyIdCallBack. With no
 * connectivity the callback gets onNetworkConnection and no request is made. Otherwise each
 * SUCCESS or ERROR result from the update stream goes to a private handler, which logs it and
 * calls onSuccess or onError.
 */
package com.melrario.authenticator.notifyService

import com.melrario.authenticator.app.AndroidDisposable
import com.melrario.authenticator.app.App
import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.domain.Status
import com.melrario.authenticator.domain.gate.notifyservice.UpdateNotifyIdResponseModel
import com.melrario.authenticator.interactor.gate.notifyservice.UpdateNotifyId
import com.telvilio.network.monitoring.NetworkStateHolder

import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

class UpdateNotifyIdImpl : UpdateNotifyIdInterface {

    @Inject
    lateinit var updateNotifyId: UpdateNotifyId

    @Inject
    lateinit var compositeDisposable: AndroidDisposable

    init {
        // Fills both lateinit fields at construction; using them before this runs would throw.
        App.injector.inject(this)
    }

    override fun updateNotifyId(authorization: String, notifyId: String, callBack: UpdateNotifyIdCallBack) {
        if (!NetworkStateHolder.isConnected()) {
            Logger.d(1, "updateNotifyId: network unavailable. abort.")
            callBack.onNetworkConnection()
            return
        }

        // The subscription is kept in the shared container so it is disposed together with it.
        compositeDisposable.add(
                updateNotifyId(authorization, notifyId)
                        .observeOn(Schedulers.computation())
                        .subscribe { r ->
                            when (r.status) {
                                // Only SUCCESS and ERROR reach the callback; any other status is
                                // dropped without a call.
                                Status.SUCCESS -> onUpdateNotifyIdSuccess(r.data, callBack)
                                Status.ERROR -> onUpdateNotifyIdError(r.error, callBack)
                                else -> {}
                            }
                        })
    }

    private fun onUpdateNotifyIdSuccess(data: UpdateNotifyIdResponseModel?, callBack: UpdateNotifyIdCallBack) {
        Logger.d(1, String.format("onUpdateNotifyIdSuccess: data= %s", data))
        callBack.onSuccess(data)
    }

    private fun onUpdateNotifyIdError(error: Throwable?, callBack: UpdateNotifyIdCallBack) {
        Logger.e(1, "onUpdateNotifyIdError: ", error)
        callBack.onError()
    }


}
