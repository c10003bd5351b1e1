package com.melrario.authenticator.interactor.gate.accountstatus

import com.melrario.authenticator.data.gate.account.status.UpgradeRepository
import com.melrario.authenticator.domain.Resource
import com.melrario.authenticator.domain.gate.account.status.UpgradeResponseModel
import io.reactivex.rxjava3.core.Observable
import javax.inject.Inject

class Upgrade @Inject constructor(private val upgradeRepository: UpgradeRepository) {

    /**
     * The authorization value is passed on as the repository's authorization argument. The stream comes
     * back unchanged.
     */
    operator fun invoke(authorization: String): Observable<Resource<UpgradeResponseModel>> =
        upgradeRepository.upgradePlan(authorization = authorization)

}
