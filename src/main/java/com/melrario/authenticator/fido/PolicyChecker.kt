/*
 * Fetches a relying party's policy from SKMService on the IO dispatcher of an injected application
 * scope and reports the result through PolicyCheckerCallback; cancel() stops the request that was
 * started most recently.
 */
package com.melrario.authenticator.fido

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.model.api.PolicyResponse
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class PolicyChecker @Inject
constructor(
    private val applicationScope: CoroutineScope,
    private val skmService: SKMService
) {
    private var job: Job? = null

    fun check(
        securityKeyToken: String,
        rpId: String,
        listener: PolicyCheckerCallback
    ) {
        Logger.d(3, "checking policy")
        // Only the latest Job is kept, so a second call to check overwrites the first and cancel()
        // then reaches only the newer request.
        job = applicationScope.launch(Dispatchers.IO) {
            try {
                skmService.getPolicy(
                        securityKeyToken,
                        rpId
                ).run {
                    listener.onResponse(this)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                listener.onError(e)
            }
        }
    }

    fun cancel() {
        Logger.d(3, "canceling policy")
        job?.cancel()
    }

    interface PolicyCheckerCallback {
        fun onResponse(policyResponse: PolicyResponse)
        fun onError(exception: Exception)
    }
}
