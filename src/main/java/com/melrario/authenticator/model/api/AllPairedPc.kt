/*
 * Lets callers invoke the injected instance like a function to fetch paired client apps, passing
 * token and skip to the repository.
 */
package com.melrario.authenticator.model.api

import com.melrario.authenticator.domain.Resource

import io.reactivex.rxjava3.core.Observable

import javax.inject.Inject

class AllPairedPc @Inject constructor(private val repository: AllPairedPcRepository) {

    operator fun invoke(pairedToken: String, skip: Int): Observable<Resource<AllPairedPcResponseModel>> {
        return repository.allPairedPc(pairedToken, skip)
    }

}
