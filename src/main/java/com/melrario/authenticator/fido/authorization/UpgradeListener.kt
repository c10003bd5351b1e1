/*
 * Receives an upgrade outcome: a response model, a bare failure, or a network-connection signal.
 */
package com.melrario.authenticator.fido.authorization

import com.melrario.authenticator.domain.gate.account.status.UpgradeResponseModel

interface UpgradeListener {
    fun onSuccess(response: UpgradeResponseModel)
    fun onFailed()
    fun onNetworkConnection()
}
