/*
 * Contract for loading paired client apps; the repository delegates to whichever implementation is
 * injected.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.domain.Resource

import io.reactivex.rxjava3.core.Observable

interface AllPairedPcDataSource {
    fun allPairedPc(pairedToken: String, skip: Int): Observable<Resource<AllPairedPcResponseModel>>
}
