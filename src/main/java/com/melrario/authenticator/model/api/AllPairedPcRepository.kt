/*
 * Passes paired client app requests straight to the injected data source, adding no caching,
 * mapping or error handling.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.domain.Resource

import io.reactivex.rxjava3.core.Observable

import javax.inject.Inject

class AllPairedPcRepository @Inject constructor(private val dataSource: AllPairedPcDataSource) {

    fun allPairedPc(pairedToken: String, skip: Int): Observable<Resource<AllPairedPcResponseModel>> {
        return dataSource.allPairedPc(pairedToken, skip)
    }
}
