/*
 * Reads and writes SecurityKeyWorkspace records in the local database through
 * SecurityKeyWorkspaceDao, running each DAO call on Dispatchers.IO so suspending callers on any
 * dispatcher are not blocked. Inserts and updates first convert the model with toEntity, while the
 * existence check and delete go by workspace id alone.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.dao.SecurityKeyWorkspaceDao
import com.melrario.authenticator.model.SecurityKeyWorkspace

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SecurityKeyWorkspaceRepository @Inject constructor(
	private val securityKeyWorkspaceDao: SecurityKeyWorkspaceDao,
) {
	suspend fun exist(workspaceId: String) = withContext(Dispatchers.IO) {
		securityKeyWorkspaceDao.exist(workspaceId)
	}

	suspend fun insert(securityKeyWorkspace: SecurityKeyWorkspace) {
		// The log call comes before the switch to the IO dispatcher, so it runs on the caller's
		// thread.
		Logger.d(3, "insert: securityKeyWorkspace= $securityKeyWorkspace")
		withContext(Dispatchers.IO) {
			securityKeyWorkspaceDao.insert(securityKeyWorkspace.toEntity())
		}
	}

	suspend fun deleteWorkspaceById(workspaceId: String) {
		Logger.d(3, "deleteWorkspaceById: workspaceId= $workspaceId")
		withContext(Dispatchers.IO) {
			securityKeyWorkspaceDao.deleteById(workspaceId)
		}
	}

	suspend fun update(securityKeyWorkspace: SecurityKeyWorkspace) {
		Logger.d(3, "update: securityKeyWorkspace= $securityKeyWorkspace")
		withContext(Dispatchers.IO) {
			securityKeyWorkspaceDao.update(securityKeyWorkspace.toEntity())
		}
	}
}
