/*
 * Builds a paged stream of credential activities, where the Pager fetches pages through
 * CredentialActivitiesPagingSource using the given token and credential id.
 */
package com.melrario.authenticator.data

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData

import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.model.CredentialActivity

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

class CredentialActivitiesRepository @Inject constructor(private val skmService: SKMService) {

    fun getCredentialActivities(
        token: String,
        credentialId: String?
    ): Flow<PagingData<CredentialActivity>> {
        // Pager calls the factory for a new paging source on each refresh or invalidation, and
        // each source reuses the captured token and credentialId; pageSize is 30, so the first
        // load defaults to 90 items.
        return Pager(
            config = PagingConfig(pageSize = 30),
            pagingSourceFactory = {
                CredentialActivitiesPagingSource(
                    skmService = skmService,
                    token = token,
                    credentialId = credentialId
                )
            }
        ).flow
    }
}
