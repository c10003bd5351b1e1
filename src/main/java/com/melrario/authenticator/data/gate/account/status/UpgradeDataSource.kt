/*
 * Declares the upgrade-plan contract: an implementation takes an authorization string and returns
 * an RxJava Observable that emits Resource-wrapped UpgradeResponseModel values.
 */
package com.melrario.authenticator.data.gate.account.status

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.account.status.UpgradeResponseModel
import io.reactivex.rxjava3.core.Observable

interface UpgradeDataSource {
    /**
     * Errors come as Resource.error values rather than onError.
     */
    fun upgradePlan(
        authorization: String
    ): Observable<Resource<UpgradeResponseModel>>
}
