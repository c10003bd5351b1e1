/*
 * Pulls a security key's crypto counter from the server and stores it when the server's value is
 * higher. sync launches on the IO dispatcher in the application scope and can first wait 200 ms.
 * It then reads the key, sends its local counter with its token, and writes back the returned
 * counter only if it is greater, so the stored counter never moves down.
 */
package com.melrario.authenticator.fido

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.SecurityKeyRepository
import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.model.api.CryptoCounterRequest

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CryptoCounterUpdater @Inject constructor(
    private val applicationScope: CoroutineScope,
    private val skmService: SKMService,
    private val securityKeyRepository: SecurityKeyRepository
) {
    fun sync(securityKeyId: String, getDelayed: Boolean = false) {
        applicationScope.launch(Dispatchers.IO) {
            if (getDelayed) {
                delay(200)
            }
            val securityKey = securityKeyRepository.getAsync(securityKeyId)
            try {
                val result = skmService.syncCryptoCounter(
                    securityKey!!.token,
                    CryptoCounterRequest(securityKey.cryptoCounter)
                )
                Logger.d(3, "CryptoCounterUpdater data : $result")
                // For example, local 10 and server 12 store 12, while server 10 or 8 leaves 10.
                if (result.cryptoCounter > securityKey.cryptoCounter)
                    securityKeyRepository.updateCryptoCounter(securityKeyId, result.cryptoCounter)
            } catch (e: Exception) {
                e.printStackTrace()
                Logger.e(3, "CryptoCounterUpdater exception : ${e.message}")
            }
        }
    }

    /**
     * Overload without the flag, for callers that cannot use the default argument; it behaves like
     * getDelayed = false.
     */
    fun sync(securityKeyId: String) {
        sync(securityKeyId, false)
    }
}
