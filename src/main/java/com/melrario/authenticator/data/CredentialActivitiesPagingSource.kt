/*
 * Loads credential activity entries from the remote service for the Paging library in pages of 30.
 * Each key is a zero-based page index that is turned into a skip offset, and pages only move
 * forward. The token and the optional credentialId are sent unchanged with every request.
 */
package com.melrario.authenticator.data

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.melrario.authenticator.framework.network.SKMService
import com.melrario.authenticator.model.CredentialActivity
import javax.inject.Inject

class CredentialActivitiesPagingSource @Inject constructor(
    private val skmService: SKMService,
    private val token: String,
    private val credentialId: String?
) :
    PagingSource<Int, CredentialActivity>() {

    override fun getRefreshKey(state: PagingState<Int, CredentialActivity>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            val anchorPage = state.closestPageToPosition(anchorPosition)
            // Because load always sets prevKey to null, the nextKey branch decides the result: an
            // anchor page with nextKey 3 gives refresh key 2.
            anchorPage?.prevKey?.plus(1) ?: anchorPage?.nextKey?.minus(1)
        }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, CredentialActivity> {
        return try {
            val limit = 30
            // A null key on first load means page 0; key 2 gives skip 60.
            val skip = (params.key ?: 0) * limit
            val response =
                skmService.getCredentialActivities(token, skip, limit, credentialId)
            // With total 75, key 1 gives skip 30, and since 75 > 60 nextKey is 2. Key 2 gives skip
            // 60, and since 75 > 90 is false nextKey is null.
            LoadResult.Page(
                data = response.logs,
                prevKey = null,
                // Next page only while the server reports more entries than loaded so far
                nextKey = if (response.total > skip + limit) (skip / limit) + 1 else null
            )
        } catch (e: Exception) {
            // Any exception is returned as an error result instead of being thrown out of load.
            LoadResult.Error(e)
        }
    }
}
