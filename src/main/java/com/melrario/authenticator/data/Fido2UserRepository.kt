/*
 * Stores and looks up FIDO2 users through a DAO, turning models into entities with toEntity and
 * back with toModel, and logging each call. Writes run on the IO dispatcher. Insert, update,
 * deleteAllUsers and getAsync each have an AsyncJava twin that starts the suspend call in a new IO
 * coroutine scope and returns a CompletableFuture, for callers that cannot suspend.
 */
package com.melrario.authenticator.data

import com.melrario.authenticator.app.logger.Logger
import com.melrario.authenticator.data.source.local.dao.fido2.Fido2UserDao
import com.melrario.authenticator.fido.model.fido2.Fido2User
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.future.future
import kotlinx.coroutines.withContext
import javax.inject.Inject

class Fido2UserRepository @Inject constructor(
    private val fido2UserDao: Fido2UserDao
) {

    suspend fun insert(fido2User: Fido2User) {

        Logger.d(3, "insert: fido2User= $fido2User")

        // The caller stays suspended until the DAO write completes, so insert returns only after
        // the row is written.
        withContext(Dispatchers.IO) {
            fido2UserDao.insert(fido2User.toEntity())
        }
    }

    /**
     * A new scope is built on each call and not kept, so the returned future is the only handle to
     * this work.
     */
    fun insertAsyncJava(fido2User: Fido2User) = CoroutineScope(Dispatchers.IO).future {
        insert(fido2User)
    }

    suspend fun update(fido2User: Fido2User) {

        Logger.d(3, "update: fido2User= $fido2User")

        withContext(Dispatchers.IO) {
            fido2UserDao.update(fido2User.toEntity())
        }
    }

    fun updateAsyncJava(fido2User: Fido2User) = CoroutineScope(Dispatchers.IO).future {
        update(fido2User)
    }

    suspend fun delete(fido2User: Fido2User) {

        Logger.d(3, "delete: fido2User= $fido2User")

        withContext(Dispatchers.IO) {
            fido2UserDao.delete(fido2User.toEntity())
        }
    }

    suspend fun deleteAllUsers() {

        Logger.d(3, "deleteAllUsers: ")

        withContext(Dispatchers.IO) {
            fido2UserDao.deleteAllItems()
        }
    }

    fun deleteAllUsersAsyncJava() = CoroutineScope(Dispatchers.IO).future {
        deleteAllUsers()
    }

    /**
     * Runs the DAO lookup on the calling thread with no dispatcher switch, and a null from find
     * comes back as null.
     */
    fun get(
        userId: String,
        name: String
    ): Fido2User? {
        val fido2User = fido2UserDao.find(
                userId,
                name
            )
            ?.toModel()

        Logger.d(3, "get: userId= $userId, name= $name, user= $fido2User")

        return fido2User
    }

    suspend fun getAsync(
        userId: String,
        name: String
    ): Fido2User? {
        val fido2User = fido2UserDao.findAsync(
                userId,
                name
            )
            ?.toModel()

        Logger.d(3, "getAsync: userId= $userId, name= $name, user= $fido2User")

        return fido2User
    }

    fun getAsyncJava(
        userId: String,
        name: String
    ) = CoroutineScope(Dispatchers.IO).future {
        // The future completes with the found user, or with null when the lookup finds none.
        getAsync(
            userId,
            name
        )
    }
}
