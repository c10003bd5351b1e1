package com.melrario.authenticator.data.gate.account.status

import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.account.status.UpgradeResponseModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class UpgradeRepository @Inject constructor(
    private val dataSource: UpgradeDataSource
) {
    /**
     * Passes authorization through unchanged and returns the data source's Observable as is.
     */
    fun upgradePlan(authorization: String):
            Observable<Resource<UpgradeResponseModel>> {
        return dataSource.upgradePlan(authorization)
    }
}
