/*
 * Wraps a result as a status plus optional data and error. The companion factories build the three
 * states and set the fields a state doesn't use to null.
 */
package com.melrario.authenticator.domain

class Resource<T>(
    val status: Status,
    val data: T?,
    val error: Throwable? = null
) {

    companion object {
        fun <T> loading(): Resource<T> {
            return Resource(Status.LOADING, null, null)
        }

        fun <T> success(data: T): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        /**
         * An error result carries no data, so reading data in the ERROR state gives null.
         */
        fun <T> error(throwable: Throwable): Resource<T> {
            return Resource(Status.ERROR, null, throwable)
        }
    }
}
